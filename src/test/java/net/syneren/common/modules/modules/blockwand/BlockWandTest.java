/*
 * Checks block wands: an admin gives wands with a number of uses and an amount, and a wand
 * right-clicked on a chest compacts its contents, breaking when its uses run out.
 */
package net.syneren.common.modules.modules.blockwand;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class BlockWandTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("BlockWandModule");
    }

    @Test
    void adminGivesBlockWands() {
        List<String> out = TestServer.perform("join Blockwand1", "console: op Blockwand1", "Blockwand1: /blockwand give Blockwand1 5 2", "inv Blockwand1");
        // In give Blockwand1 5 2, the 5 is the uses and the 2 the amount of wands.
        assertTrue(out.contains("[Blockwand1] (!) You gave Blockwand1 2x blockwand with 5 uses."), String.join("\n", out));
        assertTrue(out.contains("  0: STICK x2 \"Block Wand\" | Uses remaining: 5 |  | Right-click a chest with this wand | to make all items in the | chest a more compact one."), String.join("\n", out));
    }

    @Test
    void wandCompactsAChestAndBreaksWhenUsedUp() {
        // 20 diamonds go into a chest, then a one-use wand clicks it
        TestServer.perform("join Blockwand2", "console: op Blockwand2", "hold Blockwand2 DIAMOND 20", "place Blockwand2 10 70 12 CHEST",
                "interact Blockwand2 10 70 12", "click Blockwand2 54 shift", "close Blockwand2", "Blockwand2: /blockwand give Blockwand2 1");
        // The first click compacts and spends the only use; closing and opening the chest again
        // lists its contents.
        List<String> out = TestServer.perform("interact Blockwand2 10 70 12", "close Blockwand2", "interact Blockwand2 10 70 12");
        // A diamond block takes 9 diamonds: 20 diamonds make 2 blocks from 18, leaving 2 loose.
        assertTrue(out.contains("[Blockwand2] (!) Successfully compacted 18 items."), String.join("\n", out));
        assertTrue(out.contains("[Blockwand2] (!) Your Block wand is broken."), String.join("\n", out));
        assertTrue(out.contains("  0: DIAMOND_BLOCK x2"), String.join("\n", out));
        assertTrue(out.contains("  1: DIAMOND x2"), String.join("\n", out));
    }

    @Test
    void wandSaysWhenThereIsNothingToCompact() {
        List<String> out = TestServer.perform("join Blockwand3", "console: op Blockwand3", "place Blockwand3 14 70 12 CHEST",
                "Blockwand3: /blockwand give Blockwand3 3", "interact Blockwand3 14 70 12");
        // The chest was never filled, so the wand reports nothing to compact.
        assertTrue(out.contains("[Blockwand3] (!) There are no items to compact in this chest."), String.join("\n", out));
    }
}
