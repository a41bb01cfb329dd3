/*
 * These tests check the Boosters module through scripted server actions. They cover the menu,
 * giving and activating personal and server boosters, argument checks, expiry, a booster synced in
 * from another server, operator boosters that run until a date, and server boosters that keep
 * their type across a reload. The module is enabled once for the class. Owned boosters persist in
 * the database, so player names take the per-run suffix. Active boosters are cleared in finally
 * blocks through the plug-in's own Core, so they cannot boost other tests.
 */
package net.syneren.common.modules.modules.boosters;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BoostersTest {

    // Owned boosters are kept in the database: fresh names each run.
    private static final String RUN = String.valueOf(System.currentTimeMillis() % 100000);

    @BeforeAll
    static void enable() {
        TestServer.enableModule("Boosters");
    }

    @Test
    void boostersMenuShowsEachType() {
        List<String> out = TestServer.perform("join Boosters1", "console: op Boosters1", "Boosters1: /boosters");
        assertTrue(out.contains("[Boosters1] (inventory) Boosters"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  11: SKULL_ITEM x1 \"Money Booster\"")), String.join("\n", out));
    }

    @Test
    void activeBoostersSaysWhenNoneRun() {
        List<String> out = TestServer.perform("join Boosters2", "console: op Boosters2", "Boosters2: /activeboosters");
        assertTrue(out.contains("[Boosters2] (!) No active boosters."), String.join("\n", out));
    }

    @Test
    void givenPersonalBoosterIsActivatedFromTheMenu() {
        String name = "Booster" + RUN;
        // Arguments: booster type, duration in minutes, active type, multiplier 2 (shown as x2.0),
        // then a final 0. The menu must then count one personal booster in slot 11.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /boosters give " + name + " money 30 personal 2 0", name + ": /boosters");
        assertTrue(out.contains("[" + name + "] (!) Successfully gave " + name + " 1x Money booster!"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  11: SKULL_ITEM x1 \"Money Booster\"") && line.contains("▪ Personal Boosters: 1")), String.join("\n", out));
        // the type's boosters, then the confirmation menu, then confirm
        out = TestServer.perform("click " + name + " 11", "click " + name + " 0", "click " + name + " 11", name + ": /activeboosters");
        assertTrue(out.contains("[" + name + "] (!) You activated a personal Money Booster"), String.join("\n", out));
        // The active entry holds a line break before its time left, so the whole entry is one
        // output line.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[" + name + "] ► x2.0 Money by " + name + "\nTime left: ")), String.join("\n", out));
        // what is shared with the other servers does not come back: the booster runs once
        assertEquals(1, out.stream().filter(line -> line.startsWith("[" + name + "] ► x2.0 Money by ")).count(), String.join("\n", out));
    }

    @Test
    void aBoosterActivatedOnAnotherServerRunsHere() throws Exception {
        // until is 600000 ms (ten minutes) from now, matching the duration, so the synced booster
        // is still running when listed.
        long until = System.currentTimeMillis() + 600_000L;
        try {
            List<String> out = TestServer.perform("join Boosters8", "polar sync grizzly:sync BOOSTER_ACTIVATE {\"booster\": {\"duration\": 600000, \"multiplier\": 2.0, "
                    + "\"timeleft\": " + until + ", \"owner\": \"Steve\", \"activeType\": \"SERVER\", \"type\": 3, \"group\": \"\"}, \"displayname\": \"Steve\"}",
                    "Boosters8: /activeboosters");
            assertTrue(out.stream().anyMatch(line -> line.contains("Steve activated a Mobcoins Booster!")), String.join("\n", out));
            assertTrue(out.stream().anyMatch(line -> line.startsWith("[Boosters8] ► x2.0 Mobcoins by Steve")), String.join("\n", out));
        } finally {
            clearActiveBoosters();
        }
    }

    @Test
    void giveRefusesBadArguments() {
        String name = "Boostbad" + RUN;
        // Three bad arguments, one in each call: an unknown type, a non-numeric duration and an
        // unknown active type. Each must give its own message.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /boosters give " + name + " nope 30 personal 2 0",
                name + ": /boosters give " + name + " money x personal 2 0", name + ": /boosters give " + name + " money 30 nope 2 0");
        assertTrue(out.contains("[" + name + "] (!) nope is not valid booster."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) Invalid booster duration, please define duration in minutes"), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) Invalid booster active type, please pick: [PERSONAL, SERVER, TEAM, GLOBAL]"), String.join("\n", out));
    }

    @Test
    void anExpiredBoosterIsRemovedWithANotice() {
        String name = "Boostexp" + RUN;
        // A duration of 0 minutes lets the booster expire within the 40 ticks after activation, so
        // the notice and the empty list follow.
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /boosters give " + name + " exp 0 personal 3 0",
                name + ": /boosters", "click " + name + " 13", "click " + name + " 0", "click " + name + " 11", "tick 40", name + ": /activeboosters");
        assertTrue(out.contains("[" + name + "] (!) You activated a personal Exp Booster"), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) Your Personal Exp Booster has expired."), String.join("\n", out));
        assertTrue(out.contains("[" + name + "] (!) No active boosters."), String.join("\n", out));
    }

    @Test
    void anOperatorStartsAServerBoosterUntilADate() throws Exception {
        // The end date is given as day/month hour:minute, one day (86400000 ms) ahead.
        String until = new java.text.SimpleDateFormat("dd/MM HH:mm").format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        try {
            List<String> out = TestServer.perform("join Boosters6", "console: op Boosters6", "Boosters6: /boosters activate souls 3 " + until,
                    "tick 40", "Boosters6: /activeboosters");
            assertTrue(out.stream().anyMatch(line -> line.contains("The server launched a Souls Booster!")), String.join("\n", out));
            assertTrue(out.stream().anyMatch(line -> line.startsWith("[Boosters6] ► x3.0 Souls by grizzly")), String.join("\n", out));
        } finally {
            clearActiveBoosters();
        }
    }

    @Test
    void serverBoostersKeepTheirTypeOverAReload() throws Exception {
        String until = new java.text.SimpleDateFormat("dd/MM HH:mm").format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        try {
            List<String> out = TestServer.perform("join Boosters9", "console: op Boosters9", "Boosters9: /boosters activate crystals 2 " + until,
                    "Boosters9: /boosters activate minionspawn 3 " + until, "console: craftimodules reload Boosters", "Boosters9: /activeboosters");
            assertTrue(out.stream().anyMatch(line -> line.startsWith("[Boosters9] ► x2.0 Crystals by grizzly")), String.join("\n", out));
            assertTrue(out.stream().anyMatch(line -> line.startsWith("[Boosters9] ► x3.0 MinionSpawn by grizzly")), String.join("\n", out));
        } finally {
            clearActiveBoosters();
            // the reload wrote them to the data file: write it again, empty
            TestServer.perform("console: craftimodules reload Boosters");
        }
    }

    /** A server booster would boost every other test's earnings: stops it in the plug-in's own copy of Core. */
    private static void clearActiveBoosters() throws Exception {
        // getBoostersManager is called with a null target, so it is static. The collection it
        // returns is cleared in place.
        Class<?> core = org.bukkit.Bukkit.getPluginManager().getPlugin("Grizzly").getClass().getClassLoader().loadClass("net.syneren.common.Core");
        Object manager = core.getMethod("getBoostersManager").invoke(null);
        ((java.util.Collection<?>) manager.getClass().getMethod("getActiveBoosters").invoke(manager)).clear();
    }

    @Test
    void aServerBoosterFromTheMenuBecomesActive() throws Exception {
        String name = "Boostsrv" + RUN;
        try {
            List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /boosters give " + name + " exp 30 server 2 0",
                    name + ": /boosters", "click " + name + " 13", "click " + name + " 0", "click " + name + " 11", name + ": /activeboosters");
            assertTrue(out.stream().anyMatch(line -> line.startsWith("[" + name + "] ► x2.0 Exp by " + name)), String.join("\n", out));
        } finally {
            // The same reflective clearing as clearActiveBoosters, so the server booster ends even
            // when the assertion fails.
            Class<?> core = org.bukkit.Bukkit.getPluginManager().getPlugin("Grizzly").getClass().getClassLoader().loadClass("net.syneren.common.Core");
            Object manager = core.getMethod("getBoostersManager").invoke(null);
            ((java.util.Collection<?>) manager.getClass().getMethod("getActiveBoosters").invoke(manager)).clear();
        }
    }

    @Test
    void anMcmmoBoosterAddsExperienceToMining() {
        // ends within two minutes: only the mcMMO experience of this test is boosted
        String until = new java.text.SimpleDateFormat("dd/MM HH:mm").format(new java.util.Date(System.currentTimeMillis() + 120_000L));
        List<String> out = TestServer.perform("join Boosters7", "console: op Boosters7", "Boosters7: /boosters activate mcmmo 2 " + until, "tick 40",
                "place Boosters7 1100 64 1100 STONE", "break Boosters7 1100 64 1100");
        // Breaking one stone after the booster starts must report mining experience with the 2.0x
        // mcMMO note.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Boosters7] + 20 Mining (2.0x extra mcmmo experience)")), String.join("\n", out));
    }
}
