/*
 * Tests mining blocks with FragmentsModule and MiningBlockModule both enabled. A player can view
 * their per-type mined counts. An admin toggles edit mode for a type, and the block placed
 * meanwhile becomes a mining block whose break raises the count by one. Unknown types are refused.
 * The mined helper parses the count for the "Example" type from the output.
 */
package net.syneren.common.modules.modules.miningblock;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MiningBlockModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("FragmentsModule");
        TestServer.enableModule("MiningBlockModule");
    }

    @Test
    void playerSeesMinedBlocks() {
        List<String> out = TestServer.perform("join Miningblock1", "console: op Miningblock1", "Miningblock1: /miningblock");
        assertTrue(has(out, "Miningblock1 Mined blocks:"), String.join("\n", out));
        assertTrue(has(out, "Example: 0"), String.join("\n", out));
    }

    @Test
    void editorPlacesAMiningBlockThatPaysWhenMined() {
        // The first edit turns editing on, the emerald block placed at 7100 is added as an Example
        // mining block, and the second edit turns editing off.
        List<String> out = TestServer.perform("join Miningblock2", "console: op Miningblock2", "Miningblock2: /adminminingblock edit Example",
                "place Miningblock2 7100 64 7100 EMERALD_BLOCK", "Miningblock2: /adminminingblock edit Example", "Miningblock2: /miningblock");
        assertTrue(out.contains("[Miningblock2] (!) Successfully added mining block Example"), String.join("\n", out));
        assertTrue(out.contains("[Miningblock2] (!) You are no longer editing mining block Example"), String.join("\n", out));
        // Only the difference is asserted, so any earlier Example count is allowed; the break must
        // add exactly 1.
        int before = mined(out);
        out = TestServer.perform("break Miningblock2 7100 64 7100", "Miningblock2: /miningblock");
        assertTrue(mined(out) == before + 1, String.join("\n", out));
    }

    @Test
    void editNeedsAKnownType() {
        List<String> out = TestServer.perform("join Miningblock3", "console: op Miningblock3", "Miningblock3: /adminminingblock edit nosuch");
        assertTrue(out.contains("[Miningblock3] (!) Unknown mining block type nosuch."), String.join("\n", out));
    }

    private static int mined(List<String> out) {
        // reduce keeps the last matching line, which is the latest /miningblock output. The number
        // comes after the 9 characters of "Example: ", so "Example: 3" gives 3.
        String line = out.stream().filter(l -> l.contains("Example: ")).reduce((a, b) -> b).orElseThrow();
        return Integer.parseInt(line.substring(line.indexOf("Example: ") + 9).trim());
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
