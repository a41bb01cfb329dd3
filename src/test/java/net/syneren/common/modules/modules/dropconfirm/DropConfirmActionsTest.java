/*
 * Drives one player per test through scripted drops and reads back the chat and inventory lines. A
 * held DIAMOND_PICKAXE needs a second drop command before it leaves the inventory. DIRT drops on
 * the first try with no prompt. Switching to IRON_PICKAXE between two drops brings the question
 * again instead of letting the item go.
 */
package net.syneren.common.modules.modules.dropconfirm;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DropConfirmActionsTest {

    @Test
    void aListedItemDropsOnlyOnTheSecondTry() {
        // Each test uses its own player name and x position, so no test meets a player or a spot
        // left by another.
        List<String> out = TestServer.perform("join DropAct1", "move DropAct1 200 64 200", "hold DropAct1 DIAMOND_PICKAXE", "drop DropAct1", "inv DropAct1");
        assertTrue(out.contains("[DropAct1] (!) Are you sure you want to drop this item?"), String.join("\n", out));
        // Slot 0 still holding the pickaxe after the prompt shows that the first drop was held
        // back.
        assertTrue(out.contains("  0: DIAMOND_PICKAXE x1"), String.join("\n", out));
        // This perform call keeps the same player and held item, so the earlier prompt still
        // counts and this drop goes through.
        out = TestServer.perform("drop DropAct1", "inv DropAct1");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] DropAct1 dropped DIAMOND_PICKAXE x1 #")), String.join("\n", out));
        // Inventory lines start with two spaces, and none of them may still show the pickaxe.
        assertTrue(out.stream().noneMatch(l -> l.contains("DIAMOND_PICKAXE x1") && l.startsWith("  ")), String.join("\n", out));
    }

    @Test
    void anUnlistedItemDropsAtOnce() {
        List<String> out = TestServer.perform("join DropAct2", "move DropAct2 210 64 200", "hold DropAct2 DIRT 5", "drop DropAct2");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] DropAct2 dropped DIRT x5 #")), String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.contains("Are you sure")), String.join("\n", out));
    }

    @Test
    void anotherListedItemAsksAgain() {
        List<String> out = TestServer.perform("join DropAct3", "move DropAct3 220 64 200", "hold DropAct3 DIAMOND_PICKAXE", "drop DropAct3", "hold DropAct3 IRON_PICKAXE", "drop DropAct3");
        // Two prompts and no drop: a pending confirmation for the diamond pickaxe does not carry
        // over to the iron one.
        assertTrue(out.stream().filter(l -> l.equals("[DropAct3] (!) Are you sure you want to drop this item?")).count() == 2, String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.contains("DropAct3 dropped")), String.join("\n", out));
    }
}
