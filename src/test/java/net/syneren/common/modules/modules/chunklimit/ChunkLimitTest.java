package net.syneren.common.modules.modules.chunklimit;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ChunkLimitTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ChunkLimitModule");
    }

    @AfterAll
    static void disable() throws Exception {
        // The limit is lowered for this test: turn the module off again as an admin would.
        TestServer.set("ChunkLimitModule", "enabled", false);
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void chestOverTheLimitIsRefused() throws Exception {
        // 801, 803, 805 and 807 all lie in chunk 50, so the fourth chest is the one over the
        // limit.
        TestServer.set("ChunkLimitModule", "max-chests-per-chunk", 3);
        // the chest being placed is already in the chunk when the event fires, as on a 1.8 server: three fit under a limit of 3
        List<String> out = TestServer.perform("join Limit1", "place Limit1 801 64 801 CHEST", "place Limit1 803 64 801 TRAPPED_CHEST",
                "place Limit1 805 64 801 CHEST");
        // None of the first three placements may produce the refusal.
        assertTrue(out.stream().noneMatch(l -> l.contains("more chests")), String.join("\n", out));
        out = TestServer.perform("place Limit1 807 64 801 CHEST");
        expect(out, "[Limit1] (!) You cannot place more chests in this chunk!");
        // The limit goes back up so later chests on the shared server are not refused.
        TestServer.set("ChunkLimitModule", "max-chests-per-chunk", 500);
    }
}
