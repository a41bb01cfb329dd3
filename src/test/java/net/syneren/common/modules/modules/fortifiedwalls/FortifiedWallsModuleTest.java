package net.syneren.common.modules.modules.fortifiedwalls;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class FortifiedWallsModuleTest {

    private static List<String> explode() {
        return TestServer.perform("place Walls1 3000 64 3000 STONE", "spawn PRIMED_TNT 3000 65 3000", "tick 81");
    }

    @Test
    void tntInAChunkIsAllowedInABurstThenDelayed() throws InterruptedException {
        TestServer.enableModule("FortifiedWallsModule");
        TestServer.perform("join Walls1", "console: op Walls1", "Walls1: /adminfortifiedwalls debug");
        List<String> out = explode();
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] set new"), String.join("\n", out));
        out = explode();
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] just allow the explosion"), String.join("\n", out));
        Thread.sleep(1100);
        out = explode();
        assertTrue(out.contains("[Walls1] (!) DEBUG » [FortifiedWallsModule] cancel explosion"), String.join("\n", out));
        out = TestServer.perform("Walls1: /adminfortifiedwalls info");
        assertTrue(out.contains("[Walls1] Allow cannons for:  1,000"), String.join("\n", out));
    }
}
