package net.syneren.common.modules.modules.chunkbuster;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChunkBusterTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChunkBusterModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void adminGivesChunkBusters() {
        List<String> out = TestServer.perform("join Buster1", "console: op Buster1", "Buster1: /adminchunkbuster give Buster1 1 3", "inv Buster1");
        expect(out, "[Buster1] (!) Chunkbuster(s) have been added to your inventory and are ready for use.");
        assertTrue(out.stream().anyMatch(l -> l.matches("\\s+\\d+: .* x3 .*")), String.join("\n", out));
    }

    @Test
    void placingNeedsAFaction() {
        List<String> out = TestServer.perform("join Buster2", "console: op Buster2", "Buster2: /adminchunkbuster give Buster2 1 1", "place Buster2 900 64 900 ENDER_PORTAL_FRAME");
        expect(out, "[Buster2] You need a faction to use chunk busters.");
    }
}
