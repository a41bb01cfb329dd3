package net.syneren.common.modules.modules.fortifiedwalls;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class FortifiedWallsModuleTest {

    private static List<String> explode(int at) {
        // 81 ticks cover the 80-tick fuse of primed TNT.
        return TestServer.perform("place Walls1 " + at + " 64 " + at + " STONE", "spawn PRIMED_TNT " + at + " 65 " + at, "tick 81");
    }

    /** Two TNTs lit a tick apart at two places of one chunk, so they go off a tick apart, whatever the machine's speed. */
    private static List<String> explodeTwo(int first, int second) {
        return TestServer.perform("place Walls1 " + first + " 64 " + first + " STONE", "place Walls1 " + second + " 64 " + second + " STONE",
                "spawn PRIMED_TNT " + first + " 65 " + first, "tick 1", "spawn PRIMED_TNT " + second + " 65 " + second, "tick 81");
    }

    @BeforeAll
    static void enable() {
        // walls allow 4 s instead of 2.2, so a slow machine's 81 ticks still fall within it
        TestServer.write("FortifiedWallsModule", "allowWallsFor", 4000);
        TestServer.enableModule("FortifiedWallsModule");
        TestServer.perform("join Walls1", "console: op Walls1", "Walls1: /adminfortifiedwalls debug");
    }

    @Test
    void tntInAChunkIsAllowedInABurstThenDelayed() throws InterruptedException {
        // 2993 and 3006 both lie in chunk 187, blocks 2992 to 3007, as does 3000 below.
        List<String> out = explodeTwo(2993, 3006);
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] set new"), String.join("\n", out));
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] just allow the explosion"), String.join("\n", out));
        // 1100 ms is past the 1,000 ms cannons get, as the info line shows.
        Thread.sleep(1100);
        out = explode(3000);
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] cancel explosion"), String.join("\n", out));
        out = TestServer.perform("Walls1: /adminfortifiedwalls info");
        assertTrue(out.contains("[Walls1] Allow cannons for:  1,000"), String.join("\n", out));
    }

    @AfterAll
    static void restore() {
        // Sets back the 2200 that was in place before this class changed it.
        TestServer.write("FortifiedWallsModule", "allowWallsFor", 2200);
    }

    @Test
    void tntInAFactionsClaimHasTheWallTimings() throws InterruptedException {
        // The name ends with the clock mod 10000, so repeat runs do not collide with a faction
        // made earlier.
        TestServer.perform("move Walls1 3200 64 3200", "Walls1: /f create Walls" + System.currentTimeMillis() % 10000, "Walls1: /f claim");
        // The first explosion opens the chunk's window.
        explode(3200);
        Thread.sleep(1100);
        // past the cannons' second, walls (claimed land, not a cannon chunk) still allow it
        List<String> out = explode(3200);
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] just allow the explosion"), String.join("\n", out));
    }
}
