/*
 * Tests the parkour module on two courses written to its config before it is enabled: Tower, with
 * only a start and an end, and Bridge, with one checkpoint between them. A setup player places the
 * plates once, and each test then walks its own player onto them with move steps. The checks read
 * the start, finish, checkpoint and highscore messages, the blocking of flight during a run, and
 * the holograms. Some tests sleep in real time because run times and the wait between runs follow
 * the clock.
 */
package net.syneren.common.modules.modules.parkour;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ParkourModuleTest {

    @BeforeAll
    static void enable() throws Exception {
        TestServer.write("ParkourModule", "parkours.p1.name", "Tower");
        // Locations are written as world;x;y;z strings, with the plates on Y 64.
        TestServer.write("ParkourModule", "parkours.p1.start", "world;5000;64;5000");
        TestServer.write("ParkourModule", "parkours.p1.end", "world;5010;64;5000");
        TestServer.write("ParkourModule", "parkours.p2.name", "Bridge");
        TestServer.write("ParkourModule", "parkours.p2.start", "world;5100;64;5000");
        TestServer.write("ParkourModule", "parkours.p2.end", "world;5110;64;5000");
        TestServer.write("ParkourModule", "parkours.p2.checkpoints.1", "world;5105;64;5000");
        TestServer.enableModule("ParkourModule");
        // Stone plates mark each start and end, and Bridge's checkpoint at X 5105, halfway along,
        // gets an iron plate.
        TestServer.perform("join Parkour0", "place Parkour0 5000 64 5000 STONE_PLATE", "place Parkour0 5010 64 5000 STONE_PLATE",
                "place Parkour0 5100 64 5000 STONE_PLATE", "place Parkour0 5105 64 5000 IRON_PLATE", "place Parkour0 5110 64 5000 STONE_PLATE", "quit Parkour0");
    }

    @Test
    void runFromStartToEnd() {
        List<String> out = TestServer.perform("join Parkour1", "move Parkour1 5000 64 5000");
        assertTrue(out.contains("[Parkour1] Parkour started."), String.join("\n", out));
        out = TestServer.perform("move Parkour1 5010 64 5000");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Parkour1] PARKOUR ➟ You completed the parkour in ")), String.join("\n", out));
    }

    @Test
    void endPlateWithoutARunOnlyTells() {
        // Stepping on the end plate without a started run only gives a hint.
        List<String> out = TestServer.perform("join Parkour2", "move Parkour2 5010 64 5000");
        assertTrue(out.contains("[Parkour2] (!) This is the parkour end! Go to the start to start this parkour."), String.join("\n", out));
    }

    @Test
    void stopParkourEndsTheRun() {
        // After /stopparkour the end plate acts as if no run had started.
        List<String> out = TestServer.perform("join Parkour3", "console: op Parkour3", "move Parkour3 5000 64 5000", "Parkour3: /stopparkour", "move Parkour3 5010 64 5000");
        assertTrue(out.contains("[Parkour3] Use /stopparkour to quit this parkour."), String.join("\n", out));
        assertTrue(out.contains("[Parkour3] (!) This is the parkour end! Go to the start to start this parkour."), String.join("\n", out));
    }

    @Test
    void endNeedsEveryCheckpoint() {
        // Going straight from start to end skips checkpoint 1, so the finish is refused. The run
        // stays active, so touching the checkpoint and then the end again completes it.
        List<String> out = TestServer.perform("join Parkour4", "move Parkour4 5100 64 5000", "move Parkour4 5110 64 5000");
        assertTrue(out.contains("[Parkour4] PARKOUR ➟ You missed out on some checkpoints. You can only finish the parkour when you have reached all 1 checkpoints!"),
                String.join("\n", out));
        out = TestServer.perform("move Parkour4 5105 64 5000", "move Parkour4 5110 64 5000");
        assertTrue(out.contains("[Parkour4] PARKOUR ➟ Checkpoint 1 has been reached."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Parkour4] PARKOUR ➟ You completed the parkour in ")), String.join("\n", out));
    }

    @Test
    void onlyAFasterRunIsANewHighscore() throws InterruptedException {
        // the best time is kept in the database: a fresh name each run
        String name = "Parkour" + System.currentTimeMillis() % 100000;
        // a plate waits 2 s after a finish before it starts the next run
        TestServer.perform("join " + name, "tick 20");
        TestServer.perform("move " + name + " 5000 64 5000");
        // The first run lasts about 0.6 s and, as the first ever for this name, has to set the
        // highscore.
        Thread.sleep(600);
        List<String> first = TestServer.perform("move " + name + " 5010 64 5000");
        // 2100 ms passes the 2 s plate wait, so the next step onto the start counts as a new run.
        Thread.sleep(2100);
        TestServer.perform("move " + name + " 5000 64 5000");
        // The second run lasts about 2.5 s, slower than the first, so its finish must not bring a
        // highscore message.
        Thread.sleep(2500);
        List<String> slower = TestServer.perform("move " + name + " 5010 64 5000");
        Thread.sleep(2100);
        // The third run is two moves back to back, well under 0.6 s, so it must beat the first run
        // and be reported as a highscore.
        List<String> faster = TestServer.perform("move " + name + " 5000 64 5000", "move " + name + " 5010 64 5000");
        assertTrue(first.contains("[" + name + "] Congratulations! This is your new highscore!"), String.join("\n", first));
        assertTrue(slower.stream().anyMatch(l -> l.startsWith("[" + name + "] PARKOUR ➟ You completed the parkour in ")), String.join("\n", slower));
        assertFalse(slower.contains("[" + name + "] Congratulations! This is your new highscore!"), String.join("\n", slower));
        assertTrue(faster.contains("[" + name + "] Congratulations! This is your new highscore!"), String.join("\n", faster));
    }

    @Test
    void flightCannotBeTurnedOnDuringARun() {
        TestServer.perform("join Parkour6");
        // flight allowed by another plug-in, not in use when the run starts
        Bukkit.getPlayerExact("Parkour6").setAllowFlight(true);
        // The run starts, and then the fly step tries to turn flight on. TestServer reports that
        // toggle event as cancelled.
        List<String> out = TestServer.perform("move Parkour6 5000 64 5000", "fly Parkour6");
        assertTrue(out.contains("[server] Flight toggle of Parkour6 was cancelled"), String.join("\n", out));
    }

    @Test
    void flightTakenAwayAfterAFlownStartIsNotGivenBack() throws InterruptedException {
        TestServer.perform("join Parkour7", "console: op Parkour7");
        Player player = Bukkit.getPlayerExact("Parkour7");
        // Flight is allowed and in use when the first run starts. After /stopparkour it is given
        // back, so getAllowFlight is true.
        player.setAllowFlight(true);
        player.setFlying(true);
        TestServer.perform("move Parkour7 5000 64 5000", "Parkour7: /stopparkour");
        assertTrue(player.getAllowFlight());
        // flight taken away by another plug-in, then a second run
        player.setAllowFlight(false);
        Thread.sleep(2100);
        // Stepping off to X 5001 and back onto the start plate begins a second run after the 2 s
        // wait. That run started with flight already taken away, so stopping it must leave allowed
        // flight off.
        List<String> out = TestServer.perform("move Parkour7 5001 64 5000", "move Parkour7 5000 64 5000", "Parkour7: /stopparkour");
        assertTrue(out.contains("[Parkour7] Parkour started."), String.join("\n", out));
        assertFalse(player.getAllowFlight());
    }

    @Test
    void startAndEndHaveHolograms() {
        // The reload recreates the holograms, and TestServer prints each one. They sit at the
        // block centre, 5000.5, and 1.5 above the plate on Y 64, which gives 65.5, with their
        // lines joined by " | ".
        List<String> out = TestServer.perform("console: craftimodules reload ParkourModule");
        assertTrue(out.contains("[hologram] world 5000.5 65.5 5000.5: Parkour | Start | Tower"), String.join("\n", out));
        assertTrue(out.contains("[hologram] world 5010.5 65.5 5000.5: Parkour | End | Tower"), String.join("\n", out));
    }
}
