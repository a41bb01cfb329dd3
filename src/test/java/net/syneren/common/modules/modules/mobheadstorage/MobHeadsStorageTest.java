/*
 * Tests the head storage module on top of MobHeads, whose /adminheads give command supplies the
 * heads, so both modules are enabled before the tests. The checks cover the menu title and item
 * lore printed by TestServer, the counter after a right click with one head or, while sneaking, a
 * whole stack, a cauldron as a way to open the menu, and the messages of the admin commands.
 */
package net.syneren.common.modules.modules.mobheadstorage;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MobHeadsStorageTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MobHeads");
        TestServer.enableModule("MobHeadsStorage");
    }

    @Test
    void storageMenuListsHeads() {
        List<String> out = TestServer.perform("join Headstore1", "console: op Headstore1", "Headstore1: /headstorage");
        assertTrue(out.contains("[Headstore1] (inventory) Head Storage"), String.join("\n", out));
        // Lore lines are printed joined by " | ", so an empty lore line between two texts shows as
        // " |  | ". A player who has collected nothing shows 0.
        assertTrue(has(out, "\"Zombie Head\" |  | * Type: Zombie |  | * Heads Collected: 0"), String.join("\n", out));
    }

    @Test
    void rightClickedHeadGoesIntoTheStorage() {
        // The stored count is set to 0 first so that the later "Heads Collected: 1" holds even if
        // the player already had blaze heads stored. Then one head is given, and the bare interact
        // step is the right click with it.
        List<String> out = TestServer.perform("join Headstore2", "console: op Headstore2", "Headstore2: /adminmobheadsstorage heads set Headstore2 BLAZE 0",
                "Headstore2: /adminheads give Headstore2 BLAZE 1",
                "interact Headstore2", "Headstore2: /headstorage");
        assertTrue(out.contains("[Headstore2] + 1 Blaze Heads (Added to your Heads Storage)"), String.join("\n", out));
        assertTrue(has(out, "\"Blaze Head\" |  | * Type: Blaze |  | * Heads Collected: 1"), String.join("\n", out));
    }

    @Test
    void cauldronOpensTheStorage() {
        // The cauldron is placed and clicked at the same block, and the expected reply is the
        // storage menu opening.
        List<String> out = TestServer.perform("join Headstore3", "console: op Headstore3", "place Headstore3 90 64 90 CAULDRON", "interact Headstore3 90 64 90");
        assertTrue(out.contains("[Headstore3] (inventory) Head Storage"), String.join("\n", out));
    }

    @Test
    void anUnknownMobIsRefused() {
        List<String> out = TestServer.perform("join Headstore4", "console: op Headstore4", "Headstore4: /adminmobheadsstorage heads give Headstore4 NOTAMOB 5");
        assertTrue(out.contains("[Headstore4] (!) Invalid type was given"), String.join("\n", out));
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }

    @Test
    void sneakingStoresTheWholeStackOfHeads() {
        // This is like the single right click, but the player is given three heads and sneaks
        // first, so the whole stack of 3 goes in at once and both the message and the lore show 3.
        List<String> out = TestServer.perform("join Headstore4", "console: op Headstore4", "Headstore4: /adminmobheadsstorage heads set Headstore4 BLAZE 0",
                "Headstore4: /adminheads give Headstore4 BLAZE 3", "sneak Headstore4", "interact Headstore4", "Headstore4: /headstorage");
        assertTrue(out.contains("[Headstore4] + 3 Blaze Heads (Added to your Heads Storage)"), String.join("\n", out));
        assertTrue(has(out, "\"Blaze Head\" |  | * Type: Blaze |  | * Heads Collected: 3"), String.join("\n", out));
    }

    @Test
    void theAdminIsToldOfHeadsGivenToAnotherPlayer() {
        // Two players join so that the op Headstore5 gives heads to a different online player, and
        // the checked message is the one the giver receives.
        List<String> out = TestServer.perform("join Headstore5", "join Headstore6", "console: op Headstore5",
                "Headstore5: /adminmobheadsstorage heads give Headstore6 BLAZE 2");
        assertTrue(out.contains("[Headstore5] (!) You gave Headstore6 2 Blaze heads."), String.join("\n", out));
    }
}
