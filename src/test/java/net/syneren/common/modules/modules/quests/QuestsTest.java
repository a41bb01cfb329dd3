package net.syneren.common.modules.modules.quests;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class QuestsTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        // the default config holds no quest; an admin writes one
        File file = new File("run/plugins/Grizzly/modules/questsmodule.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set("quests.mining.name", "Mining");
        config.set("quests.mining.timer.time", 1);
        config.set("quests.mining.timer.time-unit", "hours");
        config.set("quests.mining.rewards.money.name", "Some money");
        config.set("quests.mining.rewards.money.reward", "[console] say won");
        config.save(file);
        TestServer.enableModule("QuestsModule");
    }

    @Test
    void voucherStartsOneQuestAtATime() {
        // the active quest outlives a run in the database, so each run takes a fresh player
        String name = "Quests" + System.currentTimeMillis() % 100000;
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /adminquests give " + name + " mining",
                name + ": /adminquests give " + name + " mining", "interact " + name, "interact " + name, name + ": /quest");
        assertTrue(out.contains("[" + name + "] (!) You gave " + name + " a Mining Quest Voucher."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) You activated the Mining Quest. View your progress using /quest."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) You already have an active quest. View your quest progress using /quest."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (inventory) Your Quest"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  2: PAPER x1 \"Mining\"") && l.contains("Some money (100.0% chance)")), String.join("\n", out));
    }

    @Test
    void questMenuNeedsAnActiveQuest() {
        List<String> out = TestServer.perform("join Quests1", "console: op Quests1", "Quests1: /quest", "Quests1: /adminquests give Quests1 none");
        assertTrue(out.contains("[Quests1] (!) You do not have an active quest. Find a Quest Voucher to start one."), String.join("\n", out));
        assertTrue(out.contains("[Quests1] (!) Invalid quest id."), String.join("\n", out));
    }
}
