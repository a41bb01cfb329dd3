package net.syneren.common.modules.modules.leaderboards;

import java.util.List;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class LeaderboardsModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("LeaderboardsModule");
    }

    @Test
    void adminListsLeaderboardKinds() {
        List<String> out = TestServer.perform("join Leader1", "console: op Leader1", "Leader1: /adminleaderboards listall");
        assertTrue(out.contains("[Leader1] larry-leaderboards"), String.join("\n", out));
        assertTrue(out.contains("[Leader1] pool-leaderboards"), String.join("\n", out));
    }

    @Test
    void placedBoardShowsTheQueryResult() throws Exception {
        TestServer.perform("join Leader2", "console: op Leader2");
        TestServer.write("LeaderboardsModule", "leaderboards.lbtest.name", "Lb Test");
        TestServer.write("LeaderboardsModule", "leaderboards.lbtest.query", "SELECT realname, id FROM users WHERE realname = 'Leader2'");
        TestServer.write("LeaderboardsModule", "leaderboards.lbtest.location", "null");
        List<String> out = TestServer.perform("Leader2: /adminleaderboards reload", "Leader2: /adminleaderboards setlocation lbtest",
                "Leader2: /adminleaderboards list");
        assertTrue(out.contains("[Leader2] Successfully changed and saved new location."), String.join("\n", out));
        assertTrue(out.contains("[Leader2] Lb Test (DEFAULT)"), String.join("\n", out));
        Hologram board = HolographicDisplaysAPI.get(Bukkit.getPluginManager().getPlugin("Grizzly")).getHolograms().stream()
                .filter(h -> ((TextHologramLine) h.getLines().get(0)).getText().contains("Lb Test")).findAny().orElseThrow();
        String first = ((TextHologramLine) board.getLines().get(2)).getText();
        // the query runs off the main thread; its lines are written on a later tick
        for (int i = 0; i < 50 && first.contains("Loading"); i++) {
            Thread.sleep(20);
            TestServer.perform("tick 1");
            first = ((TextHologramLine) board.getLines().get(2)).getText();
        }
        assertTrue(first.matches("\u00a7e1\\. \u00a7fLeader2\u00a77 - \u00a7e.+"), first);
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
