/*
 * Gives a harvester hoe, builds a three-block sugar cane stack on sand, and breaks its lowest
 * block, checking that all three cane items go into the inventory.
 */
package net.syneren.common.modules.modules.harvesterhoe;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class HarvesterHoeModuleTest {

    @Test
    void hoeHarvestsTheWholeCaneIntoTheInventory() {
        TestServer.enableModule("HarvesterHoeModule");
        List<String> out = TestServer.perform("join Harvest1", "console: op Harvest1", "Harvest1: /adminharvesterhoe give Harvest1 HarvesterHoe", "inv Harvest1");
        assertTrue(out.contains("[Harvest1] You successfully gave Harvest1 1x HarvesterHoe"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: DIAMOND_HOE x1 \"Harvester Hoe\"")), String.join("\n", out));
        // Cane stands at y 65 to 67 on sand at 64; breaking the bottom block at 65 takes the whole
        // stack.
        out = TestServer.perform("place Harvest1 5000 64 5000 SAND", "place Harvest1 5000 65 5000 SUGAR_CANE_BLOCK", "place Harvest1 5000 66 5000 SUGAR_CANE_BLOCK",
                "place Harvest1 5000 67 5000 SUGAR_CANE_BLOCK", "break Harvest1 5000 65 5000", "inv Harvest1");
        // Slot 0 holds the hoe, so the three cane land in slot 1 as a single x3 stack.
        assertTrue(out.contains("  1: SUGAR_CANE x3"), String.join("\n", out));
    }
}
