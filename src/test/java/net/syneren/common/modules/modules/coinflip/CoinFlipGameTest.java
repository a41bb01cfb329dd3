package net.syneren.common.modules.modules.coinflip;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CoinFlipGameTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        File file = new File("run/plugins/Grizzly/modules/coinflipmodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("settings.broadcast-wins", true);
        config.set("win-broadcast", List.of("{winner} beat {loser} for {price}"));
        config.set("items.win.material", "GOLD_INGOT");
        config.set("items.win.name", "Won");
        config.set("items.win.lore", List.of("{win_money}"));
        config.set("items.win.slot", 11);
        config.set("items.lost.material", "IRON_INGOT");
        config.set("items.lost.name", "Lost");
        config.set("items.lost.lore", List.of("{lost_money}"));
        config.set("items.lost.slot", 15);
        config.save(file);
        TestServer.enableModule("CoinFlipModule");
    }

    @Test
    void acceptedFlipRecordsWinnerAndLoser() {
        // Stats are kept in the database: fresh names each run.
        String a = "FlipA" + System.currentTimeMillis() % 1000000, b = "FlipB" + System.currentTimeMillis() % 1000000;
        List<String> out = TestServer.perform("join " + a, "join " + b, "console: op " + a, "console: op " + b, "console: eco give " + a + " 1000", "console: eco give " + b + " 1000",
                a + ": /coinflip 500", b + ": /coinflip accept " + a);
        boolean ownerWon = out.contains("[" + a + "] " + a + " beat " + b + " for $500");
        assertTrue(ownerWon || out.contains("[" + a + "] " + b + " beat " + a + " for $500"), String.join("\n", out));

        String winner = ownerWon ? a : b, loser = ownerWon ? b : a;
        out = TestServer.perform(winner + ": /coinflipstats", loser + ": /coinflipstats");
        assertTrue(out.contains("  11: GOLD_INGOT x1 \"Won\" | $500"), String.join("\n", out));
        assertTrue(out.contains("  15: IRON_INGOT x1 \"Lost\" | $500"), String.join("\n", out));
    }
}
