package net.syneren.common.modules.modules.blockstacker;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class BlockStackerTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("BlockStackerModule");
    }

    @Test
    void rightClickingAStackableBlockAddsToTheStack() throws InterruptedException {
        TestServer.perform("join Blockstack1", "hold Blockstack1 DIAMOND_BLOCK 5", "place Blockstack1 30 70 30 DIAMOND_BLOCK");
        // the chunk's stacks load off the main thread when the chunk loads: click until the first block is taken
        List<String> out = new ArrayList<>();
        for (int i = 0; i < 100 && !out.contains("  0: DIAMOND_BLOCK x3"); i++) {
            Thread.sleep(100);
            out = TestServer.perform("interact Blockstack1 30 70 30", "inv Blockstack1");
        }
        assertTrue(out.contains("  0: DIAMOND_BLOCK x3"), String.join("\n", out));
        out = TestServer.perform("interact Blockstack1 30 70 30", "inv Blockstack1");
        assertTrue(out.contains("  0: DIAMOND_BLOCK x2"), String.join("\n", out));
    }
}
