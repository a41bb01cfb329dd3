/*
 * Checks the watered blocks counter through its admin commands. A reset followed by info reads 0.
 * Water placed next to a flower brings the count to 1 after 10 ticks of flow.
 */
package net.syneren.common.modules.modules.wateredblocks;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class WateredBlocksModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("WateredBlocksModule");
    }

    @Test
    void adminReadsAndResetsTheCounter() {
        List<String> out = TestServer.perform("join Watered1", "console: op Watered1", "Watered1: /adminwateredblocks reset", "Watered1: /adminwateredblocks info");
        assertTrue(out.contains("[Watered1] Found: 0"), String.join("\n", out));
    }

    @Test
    void waterFlowingOverAFlowerIsCounted() {
        // The counter is reset after the flower is placed and before the water, so only the water
        // flowing over the flower can raise it.
        List<String> out = TestServer.perform("join Watered2", "console: op Watered2", "place Watered2 6601 4 6600 RED_ROSE", "Watered2: /adminwateredblocks reset",
                "place Watered2 6600 4 6600 WATER", "tick 10", "Watered2: /adminwateredblocks info");
        assertTrue(out.contains("[Watered2] Found: 1"), String.join("\n", out));
    }
}
