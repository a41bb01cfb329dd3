/*
 * Exercises the anticheat module through its /cac commands and through the launcher's flag and
 * move actions. The tests check which players receive alerts, kicks and refusals. The module is
 * enabled once before all tests, together with one opped staff member and one plain player who
 * stay online throughout. Tests that need a violation count starting at 1 join their own player,
 * also named with the run suffix.
 */
package net.syneren.common.modules.modules.anticheat;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AntiCheatTest {

    // Violation counts and the notification switch are kept in the database: fresh names each run.
    private static final String RUN = String.valueOf(System.currentTimeMillis() % 100000);
    /**
     * With a suffix of up to five digits, the longest name here (8 letters plus 5 digits) stays
     * within the 16-character player name length.
     */
    private static final String STAFF = "AcStaff" + RUN;
    private static final String PLAYER = "AcPlayer" + RUN;

    @BeforeAll
    static void enable() {
        TestServer.enableModule("AntiCheatModule");
        TestServer.perform("join " + STAFF, "console: op " + STAFF, "join " + PLAYER);
    }

    @Test
    void notifyReachesStaffLineByLine() {
        // %newline% splits the notice into two chat lines, and each expected line ends with a
        // space.
        List<String> out = TestServer.perform("console: cac notify hello world %newline% second line");
        assertTrue(out.contains("[" + STAFF + "] AC ► hello world "), String.join("\n", out));
        assertTrue(out.contains("[" + STAFF + "] AC ► second line "), String.join("\n", out));
        // Only staff receive notices, so the non-op player must get no line.
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[" + PLAYER + "]")), String.join("\n", out));
    }

    @Test
    void staffCanTurnNotificationsOff() {
        // The notice sent while notifications are off must not reach the staff member. The second
        // toggle turns them back on so other tests still see alerts.
        List<String> out = TestServer.perform(STAFF + ": /cac toggle", "console: cac notify while off");
        assertTrue(out.contains("[" + STAFF + "] (!) You will no longer receive AntiCheat notifications"), String.join("\n", out));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[" + STAFF + "]") && line.contains("while off")), String.join("\n", out));
        out = TestServer.perform(STAFF + ": /cac toggle");
        assertTrue(out.contains("[" + STAFF + "] (!) You now will receive AntiCheat notifications."), String.join("\n", out));
    }

    @Test
    void punishRunsTheFirstLadder() {
        String cheater = "AcCheat" + RUN;
        List<String> out = TestServer.perform("join " + cheater, STAFF + ": /cac punish " + cheater + " speed flying fast");
        // A first punish on a fresh player kicks them with violation level 1 and the given reason.
        assertTrue(out.contains("[" + cheater + "] (kicked) [VL#1] flying fast"), String.join("\n", out));
    }

    @Test
    void punishNeedsAnOnlinePlayerAndAReason() {
        // Both refusals go to the staff member: one for an offline target, and one for a missing
        // reason, which shows the usage line.
        List<String> out = TestServer.perform(STAFF + ": /cac punish Nobody" + RUN + " speed x", STAFF + ": /cac punish " + PLAYER + " speed");
        // colour codes may reach the player as typed (&) or as sent (stripped)
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[" + STAFF + "]") && line.endsWith("The player Nobody" + RUN + " is not online.")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[" + STAFF + "]") && line.endsWith("/cac punish <player> <hacktype> <message>")), String.join("\n", out));
    }

    @Test
    void fakeAlertShowsTheFlagMessage() {
        List<String> out = TestServer.perform(STAFF + ": /cac fakenotify 5");
        // The fake alert names the sender as the flagged player, with the level taken from the
        // argument, 5.
        assertTrue(out.contains("[" + STAFF + "] ⚡ ▏ " + STAFF + " might be using TestType(TestType) (VL 5)"), String.join("\n", out));
    }

    @Test
    void aSparkyFlagAlertsStaff() {
        String cheater = "AcFlag" + RUN;
        List<String> out = TestServer.perform("join " + cheater, "flag " + cheater + " Reach");
        // A first flag on a fresh player shows VL 1.
        assertTrue(out.contains("[" + STAFF + "] ⚡ ▏ " + cheater + " might be using Reach(Reach) (VL 1)"), String.join("\n", out));
    }

    @Test
    void aPlayerGivenTheNotifyPermissionSeesAlerts() {
        String helper = "AcHelper" + RUN;
        String cheater = "AcFlag2" + RUN;
        // The helper is not op, so receiving the alert shows the granted permission node alone is
        // enough.
        List<String> out = TestServer.perform("join " + helper, "join " + cheater, "console: lp user " + helper + " permission set craftianticheat.notify true",
                "flag " + cheater + " Timer");
        assertTrue(out.contains("[" + helper + "] ⚡ ▏ " + cheater + " might be using Timer(Timer) (VL 1)"), String.join("\n", out));
    }

    @Test
    void matrixFlagsInsideADisallowedRegionAreDropped() {
        // The two corners span x and z from 7000 to 7010 over heights 0 to 255. write stores both
        // corners, and set stores the name and then reloads once for all three keys.
        TestServer.write("AntiCheatModule", "disallowed-regions.actest.one", "world;7000;0;7000");
        TestServer.write("AntiCheatModule", "disallowed-regions.actest.two", "world;7010;255;7010");
        TestServer.set("AntiCheatModule", "disallowed-regions.actest.name", "actest");
        String cheater = "AcRegion" + RUN;
        // 7005, 64, 7005 lies inside the region, so the flag produces no notify command.
        List<String> out = TestServer.perform("join " + cheater, "move " + cheater + " 7005 64 7005", "flag " + cheater + " MOVE");
        assertFalse(out.stream().anyMatch(line -> line.contains("notify " + cheater)), String.join("\n", out));
        out = TestServer.perform("move " + cheater + " 7020 64 7020", "flag " + cheater + " MOVE");
        // 7020 lies outside. The flag raised inside was not counted, so this one is VL 1 of 20.
        assertTrue(out.contains("[server] [Matrix] notify " + cheater + " failed MOVE (move)%newline%&7VL 1/20"), String.join("\n", out));
    }

    @Test
    void matrixViolationsAreLogged() throws Exception {
        TestServer.set("AntiCheatModule", "logMatrix", true);
        String cheater = "AcLog" + RUN;
        try {
            TestServer.perform("join " + cheater, "flag " + cheater + " SCAFFOLD", "flag " + cheater + " SCAFFOLD");
            // the rows are written on an async task
            String flag = null;
            // Polls up to 50 times at 100 ms, about 5 seconds, until the expected result appears.
            for (int i = 0; i < 50 && !"SCAFFOLD 2/20".equals(flag); i++) {
                Thread.sleep(100);
                // Groups by hack type and takes the highest levels, so two flags give SCAFFOLD
                // 2/20.
                flag = TestServer.sql("SELECT CONCAT(hack_type, ' ', MAX(violation_level), '/', MAX(max_violation)) FROM matrix_flags WHERE username = ? GROUP BY hack_type", cheater);
            }
            assertEquals("SCAFFOLD 2/20", flag);
        } finally {
            // Turns logging off again even when the check fails.
            TestServer.set("AntiCheatModule", "logMatrix", false);
        }
    }

    @Test
    void logsAreReplacedWhileSparkyRuns() {
        List<String> out = TestServer.perform(STAFF + ": /cac logs " + PLAYER + " 1h");
        assertTrue(out.contains("[" + STAFF + "] (!) This feature has been replaced with /anticheat logs. Please use that from now on."), String.join("\n", out));
    }

    @Test
    void playersWithoutPermissionAreRefused() {
        List<String> out = TestServer.perform(PLAYER + ": /cac toggle");
        // The refusal shows the permission node that the command needs.
        assertTrue(out.contains("[" + PLAYER + "] (syneren.common.command.craftianticheat)"), String.join("\n", out));
    }
}
