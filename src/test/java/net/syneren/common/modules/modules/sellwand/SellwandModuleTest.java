/*
 * Checks the sell wand: admin give, the price list, argument errors, and selling a chest's
 * contents inside the player's own faction claim. Each chest test builds its setup in one script.
 * It creates a faction and claims land at far coordinates, places a chest and shift-clicks the
 * held iron into it. It then closes the chest, empties the hand, gets a wand and uses it on the
 * chest. Each chest test uses its own coordinates and faction name.
 */
package net.syneren.common.modules.modules.sellwand;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class SellwandModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("SellwandModule");
    }

    @Test
    void adminGivesASellWand() {
        List<String> out = TestServer.perform("join Sellwand1", "console: op Sellwand1", "Sellwand1: /adminsellwand give Sellwand1 5", "inv Sellwand1");
        // With only a use count given, one wand is made with multiplier 1.0.
        assertTrue(out.contains("[Sellwand1] (!) You gave Sellwand1 1x sellwands with 5 uses and multiplier 1.0."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: ") && line.contains("5")), String.join("\n", out));
    }

    @Test
    void adminListsTheSellPrices() {
        List<String> out = TestServer.perform("join Sellwand2", "console: op Sellwand2", "Sellwand2: /adminsellwand items");
        // The $1 iron price is what the chest tests rely on for their sale.
        assertTrue(out.contains("[Sellwand2] Iron Ingot sells for $1"), String.join("\n", out));
    }

    @Test
    void badGiveArgumentsAreRefused() {
        List<String> out = TestServer.perform("join Sellwand3", "console: op Sellwand3", "Sellwand3: /adminsellwand give Nobody9x 5",
                "Sellwand3: /adminsellwand give Sellwand3 abc", "Sellwand3: /adminsellwand givetype Sellwand3 nope 5");
        // The three refusals are, in order, a player who is not online, a use count that is not a
        // number, and an unknown wand type.
        assertTrue(out.contains("[Sellwand3] (!) Nobody9x is not online."), String.join("\n", out));
        assertTrue(out.contains("[Sellwand3] Wrong amount of uses"), String.join("\n", out));
        assertTrue(out.contains("[Sellwand3] (!) nope is not a valid wand type."), String.join("\n", out));
    }

    @Test
    void aWandSellsAChestInTheOwnClaim() {
        // In a single chest's view, raw slots 0-26 are the chest and 27-53 the main inventory, so
        // raw slot 54 is hotbar slot 0, which holds the iron. Shift-clicking it moves the iron
        // into the chest.
        List<String> out = TestServer.perform("join Sellwand4", "console: op Sellwand4", "move Sellwand4 6616 4 6616", "Sellwand4: /f create sellwandf4",
                "Sellwand4: /f claim", "place Sellwand4 6618 4 6618 CHEST", "hold Sellwand4 IRON_INGOT 3", "interact Sellwand4 6618 4 6618",
                "click Sellwand4 54 shift", "close Sellwand4", "hold Sellwand4 AIR", "Sellwand4: /adminsellwand give Sellwand4 2", "interact Sellwand4 6618 4 6618");
        // Three iron at $1 each sell for $3, and one of the wand's two uses is spent.
        assertTrue(out.contains("[Sellwand4] Sold all items for $3:"), String.join("\n", out));
        assertTrue(out.contains("[Sellwand4] (!) Your Sellwand now has 1 uses left."), String.join("\n", out));
    }

    @Test
    void aWandThatSellsForNothingLeavesTheChestFull() {
        // With the arguments 2 1 0, the wand's sale comes to nothing. The hand is then emptied and
        // the chest opened again so that its contents are listed.
        List<String> out = TestServer.perform("join Sellwand5", "console: op Sellwand5", "move Sellwand5 6716 4 6716", "Sellwand5: /f create sellwandf5",
                "Sellwand5: /f claim", "place Sellwand5 6718 4 6718 CHEST", "hold Sellwand5 IRON_INGOT 3", "interact Sellwand5 6718 4 6718",
                "click Sellwand5 54 shift", "close Sellwand5", "hold Sellwand5 AIR", "Sellwand5: /adminsellwand give Sellwand5 2 1 0", "interact Sellwand5 6718 4 6718",
                "hold Sellwand5 AIR", "interact Sellwand5 6718 4 6718");
        assertTrue(out.contains("[Sellwand5] (!) Nothing inside the chest is sellable."), String.join("\n", out));
        // the chest, opened again, still holds the iron
        assertTrue(out.contains("  0: IRON_INGOT x3"), String.join("\n", out));
    }
}
