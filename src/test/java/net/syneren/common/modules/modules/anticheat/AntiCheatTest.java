package net.syneren.common.modules.modules.anticheat;

import java.util.List;

import me.rerere.matrix.api.HackType;
import me.rerere.matrix.api.events.PlayerViolationCommandEvent;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AntiCheatTest {

    // Violation counts and the notification switch are kept in the database: fresh names each run.
    private static final String RUN = String.valueOf(System.currentTimeMillis() % 100000);
    private static final String STAFF = "AcStaff" + RUN;
    private static final String PLAYER = "AcPlayer" + RUN;

    @BeforeAll
    static void enable() {
        TestServer.enableModule("AntiCheatModule");
        TestServer.perform("join " + STAFF, "console: op " + STAFF, "join " + PLAYER);
    }

    @Test
    void notifyReachesStaffLineByLine() {
        List<String> out = TestServer.perform("console: cac notify hello world %newline% second line");
        assertTrue(out.contains("[" + STAFF + "] AC ► hello world "), String.join("\n", out));
        assertTrue(out.contains("[" + STAFF + "] AC ► second line "), String.join("\n", out));
        assertFalse(out.stream().anyMatch(line -> line.startsWith("[" + PLAYER + "]")), String.join("\n", out));
    }

    @Test
    void staffCanTurnNotificationsOff() {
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
        assertTrue(out.contains("[" + cheater + "] (kicked) [VL#1] flying fast"), String.join("\n", out));
    }

    @Test
    void punishNeedsAnOnlinePlayerAndAReason() {
        List<String> out = TestServer.perform(STAFF + ": /cac punish Nobody" + RUN + " speed x", STAFF + ": /cac punish " + PLAYER + " speed");
        // colour codes may reach the player as typed (&) or as sent (stripped)
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[" + STAFF + "]") && line.endsWith("The player Nobody" + RUN + " is not online.")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[" + STAFF + "]") && line.endsWith("/cac punish <player> <hacktype> <message>")), String.join("\n", out));
    }

    @Test
    void fakeAlertShowsTheFlagMessage() {
        List<String> out = TestServer.perform(STAFF + ": /cac fakenotify 5");
        assertTrue(out.contains("[" + STAFF + "] ⚡ ▏ " + STAFF + " might be using TestType(TestType) (VL 5)"), String.join("\n", out));
    }

    @Test
    void logsAreReplacedWhileSparkyRuns() {
        List<String> out = TestServer.perform(STAFF + ": /cac logs " + PLAYER + " 1h");
        assertTrue(out.contains("[" + STAFF + "] (!) This feature has been replaced with /anticheat logs. Please use that from now on."), String.join("\n", out));
    }

    @Test
    void playersWithoutPermissionAreRefused() {
        List<String> out = TestServer.perform(PLAYER + ": /cac toggle");
        assertTrue(out.contains("[" + PLAYER + "] (syneren.common.command.craftianticheat)"), String.join("\n", out));
    }

    @Test
    void matrixFlagIsLogged() throws Exception {
        TestServer.set("AntiCheatModule", "logMatrix", true);
        try {
            // what Matrix fires before a violation's command
            Bukkit.getPluginManager().callEvent(new PlayerViolationCommandEvent(Bukkit.getPlayerExact(PLAYER), HackType.MOVE, "notify%newline% Move 5/20"));
            String flag = null;
            for (int i = 0; i < 50 && flag == null; i++) {
                TestServer.perform("tick 1");
                flag = TestServer.sql("SELECT CONCAT(hack_type, ' ', violation_level, '/', max_violation) FROM matrix_flags WHERE username = ?", PLAYER);
            }
            assertTrue("MOVE 5/20".equals(flag), String.valueOf(flag));
        } finally {
            TestServer.set("AntiCheatModule", "logMatrix", false);
        }
    }
}
