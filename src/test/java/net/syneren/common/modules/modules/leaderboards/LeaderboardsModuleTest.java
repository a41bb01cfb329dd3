/*
 * Tests of the leaderboards module. They write board settings through TestServer, reload the
 * module with the admin command and check the result: through the command output, the text lines
 * of the board's hologram, or PlaceholderAPI placeholders for pool boards. Pool board rows are
 * inserted straight into the grizzly_leaderboards table with TestServer.sql, and the pool tests
 * turn pool boards off again in finally blocks. The last test calls the Larry placeholder
 * handler's list lookups directly on a hand-made list.
 */
package net.syneren.common.modules.modules.leaderboards;

import java.math.BigDecimal;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;
import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;
import me.filoghost.holographicdisplays.api.hologram.Hologram;
import me.filoghost.holographicdisplays.api.hologram.line.TextHologramLine;
import net.syneren.common.TestServer;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.leaderboards.larry.LarryLeaderboardPlaceholderHandler;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LeaderboardsModuleTest {

    /**
     * Enables the module once for every test in the class.
     */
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
        // The board starts with the text "null" as its location, and the setlocation command then
        // saves a new one.
        TestServer.write("LeaderboardsModule", "leaderboards.lbtest.location", "null");
        List<String> out = TestServer.perform("Leader2: /adminleaderboards reload", "Leader2: /adminleaderboards setlocation lbtest",
                "Leader2: /adminleaderboards list");
        assertTrue(out.contains("[Leader2] Successfully changed and saved new location."), String.join("\n", out));
        assertTrue(out.contains("[Leader2] Lb Test (DEFAULT)"), String.join("\n", out));
        // Picks the hologram whose first line names the board. orElseThrow fails the test when no
        // such hologram exists.
        Hologram board = HolographicDisplaysAPI.get(Bukkit.getPluginManager().getPlugin("Grizzly")).getHolograms().stream()
                .filter(h -> ((TextHologramLine) h.getLines().get(0)).getText().contains("Lb Test")).findAny().orElseThrow();
        String first = ((TextHologramLine) board.getLines().get(2)).getText();
        // the query runs off the main thread; its lines are written on a later tick
        for (int i = 0; i < 50 && first.contains("Loading"); i++) {
            Thread.sleep(20);
            TestServer.perform("tick 1");
            first = ((TextHologramLine) board.getLines().get(2)).getText();
        }
        // The row must read "1. Leader2 - " followed by a value, with the § colour codes between
        // the parts.
        assertTrue(first.matches("\u00a7e1\\. \u00a7fLeader2\u00a77 - \u00a7e.+"), first);
    }

    @Test
    void poolBoardShowsTheRowsOfItsTable() throws Exception {
        // The suffix is the current milliseconds modulo 100000, up to five digits. A time ending
        // in ...12345 gives "Pool12345", so repeated runs use new user names.
        String name = "Pool" + System.currentTimeMillis() % 100000;
        TestServer.perform("join " + name, "console: op " + name);
        // what the stats pool writes: one value a user, interval (1: lifetime) and stat
        TestServer.sql("REPLACE INTO grizzly_leaderboards (user_id, interval_id, stat_id, value) SELECT id, 1, 'common.deaths', 4242 FROM users WHERE realname = ?", name);
        TestServer.write("LeaderboardsModule", "pool-leaderboards.enabled", true);
        TestServer.write("LeaderboardsModule", "pool-leaderboards.leaderboard.deaths.stat", "common.deaths");
        TestServer.write("LeaderboardsModule", "pool-leaderboards.leaderboard.deaths.display", false);
        try {
            TestServer.perform(name + ": /adminleaderboards reload", "tick 5");
            Player player = Bukkit.getPlayerExact(name);
            boolean shown = false;
            // Checks places 1 to 25 and stops at the first place where both the name and the value
            // "4,242" match. The value is expected with a grouping comma.
            for (int place = 1; place <= 25 && !shown; place++) {
                shown = name.equals(PlaceholderAPI.setPlaceholders(player, "%grizzly_leaderboard_common_deaths_" + place + "_username%"))
                        && "4,242".equals(PlaceholderAPI.setPlaceholders(player, "%grizzly_leaderboard_common_deaths_" + place + "_value%"));
            }
            assertTrue(shown, name + " not on the pool board");
        } finally {
            TestServer.write("LeaderboardsModule", "pool-leaderboards.enabled", false);
            TestServer.perform(name + ": /adminleaderboards reload");
        }
    }

    @Test
    void poolBoardRanksTheHighestValueFirst() throws Exception {
        // Both user names share one run suffix, so the cleanup query can find the pair.
        String run = String.valueOf(System.currentTimeMillis() % 100000);
        String low = "PoolLow" + run, high = "PoolHigh" + run;
        // the lower value goes to the user who joined first, so table order alone puts it first
        TestServer.perform("join " + low, "join " + high, "console: op " + low);
        String insert = "REPLACE INTO grizzly_leaderboards (user_id, interval_id, stat_id, value) SELECT id, 1, 'common.highestkillstreak', ? FROM users WHERE realname = ?";
        TestServer.sql(insert, 5, low);
        TestServer.sql(insert, 7, high);
        TestServer.write("LeaderboardsModule", "pool-leaderboards.enabled", true);
        TestServer.write("LeaderboardsModule", "pool-leaderboards.leaderboard.streak.stat", "common.highestkillstreak");
        TestServer.write("LeaderboardsModule", "pool-leaderboards.leaderboard.streak.display", false);
        try {
            TestServer.perform(low + ": /adminleaderboards reload", "tick 5");
            Player player = Bukkit.getPlayerExact(low);
            int lowPlace = 0, highPlace = 0;
            // Keeps the place where each user appears, with 0 meaning not listed. For example, the
            // value 7 at place 1 and 5 at place 2 passes. A missing low user leaves lowPlace at 0,
            // and the assertion fails.
            for (int place = 1; place <= 25; place++) {
                String user = PlaceholderAPI.setPlaceholders(player, "%grizzly_leaderboard_common_highestkillstreak_" + place + "_username%");
                if (user.equals(low)) lowPlace = place;
                if (user.equals(high)) highPlace = place;
            }
            assertTrue(highPlace > 0 && highPlace < lowPlace, high + " at " + highPlace + ", " + low + " at " + lowPlace);
        } finally {
            TestServer.sql("DELETE FROM grizzly_leaderboards WHERE stat_id = 'common.highestkillstreak' AND user_id IN (SELECT id FROM users WHERE realname IN (?, ?))", low, high);
            // Writing null removes the whole streak board entry from the settings, so the next
            // reload no longer builds it.
            TestServer.write("LeaderboardsModule", "pool-leaderboards.leaderboard.streak", null);
            TestServer.write("LeaderboardsModule", "pool-leaderboards.enabled", false);
            TestServer.perform(low + ": /adminleaderboards reload");
        }
    }

    @Test
    void larryAboveIsTheBetterPlaceAndBelowTheWorse() {
        TestServer.perform("join Leader3");
        Member member = Members.getMember("Leader3");
        // Places 4, 5 and 6 carry falling values, so the member's neighbours are "Better" at place
        // 4 and "Worse" at place 6.
        List<LeaderboardData> around = List.of(new LeaderboardData(BigDecimal.TEN, "Better", 4), new LeaderboardData(BigDecimal.ONE, "Leader3", 5),
                new LeaderboardData(BigDecimal.ZERO, "Worse", 6));
        // The handler is built with null; only its two list lookups are called here.
        LarryLeaderboardPlaceholderHandler handler = new LarryLeaderboardPlaceholderHandler(null);
        assertEquals("Better", handler.getAboveFromList(member, around).getUser());
        assertEquals("Worse", handler.getBelowFromList(member, around).getUser());
    }

    /**
     * Substring match, so a line can carry extra text around the expected part.
     */
    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
