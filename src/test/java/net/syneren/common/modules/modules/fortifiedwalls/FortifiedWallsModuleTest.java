package net.syneren.common.modules.modules.fortifiedwalls;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class FortifiedWallsModuleTest {

    private static List<String> explode(int at) {
        return TestServer.perform("place Walls1 " + at + " 64 " + at + " STONE", "spawn PRIMED_TNT " + at + " 65 " + at, "tick 81");
    }

    @BeforeAll
    static void enable() {
        TestServer.enableModule("FortifiedWallsModule");
        TestServer.perform("join Walls1", "console: op Walls1", "Walls1: /adminfortifiedwalls debug");
    }

    @Test
    void tntInAChunkIsAllowedInABurstThenDelayed() throws InterruptedException {
        List<String> out = explode(3000);
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] set new"), String.join("\n", out));
        out = explode(3000);
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] just allow the explosion"), String.join("\n", out));
        Thread.sleep(1100);
        out = explode(3000);
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] cancel explosion"), String.join("\n", out));
        out = TestServer.perform("Walls1: /adminfortifiedwalls info");
        assertTrue(out.contains("[Walls1] Allow cannons for:  1,000"), String.join("\n", out));
    }

    @Test
    void tntInAFactionsClaimHasTheWallTimings() throws InterruptedException {
        TestServer.perform("move Walls1 3200 64 3200", "Walls1: /f create Walls" + System.currentTimeMillis() % 10000, "Walls1: /f claim");
        explode(3200);
        Thread.sleep(1100);
        // past the cannons' second, walls (claimed land, not a cannon chunk) still allow it
        List<String> out = explode(3200);
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] just allow the explosion"), String.join("\n", out));
    }
}
