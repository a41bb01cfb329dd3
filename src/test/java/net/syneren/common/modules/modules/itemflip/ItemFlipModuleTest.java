/*
 * Tests the item flip module from the request to the result. One player sends a request and the
 * other accepts it by name, and both then see the same two-sided flip menu. In the second test
 * each player stakes the item in hand and both accept. After enough ticks for the flip to run,
 * every staked item must have gone to one player.
 */
package net.syneren.common.modules.modules.itemflip;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.PlayerInventory;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemFlipModuleTest {

    @Test
    void acceptedRequestOpensTheFlipForBoth() {
        TestServer.enableModule("ItemFlipModule");
        // The request line must reach both players: the sender gets a confirmation and the target
        // gets a clickable accept prompt.
        List<String> out = TestServer.perform("join Itemflip1", "console: op Itemflip1", "join Itemflip2", "console: op Itemflip2", "Itemflip1: /itemflip Itemflip2");
        assertTrue(out.contains("[Itemflip1] (!) You've successfully send an itemflip request to Itemflip2"), String.join("\n", out));
        assertTrue(out.contains("[Itemflip2] Click here to accept the itemflip request of Itemflip1"), String.join("\n", out));
        out = TestServer.perform("Itemflip2: /itemflip accept Itemflip1");
        assertTrue(out.contains("[Itemflip1] (inventory)  Your Items <|     |> Their Items"), String.join("\n", out));
        assertTrue(out.contains("[Itemflip2] (inventory)  Your Items <|     |> Their Items"), String.join("\n", out));
    }

    @Test
    void stakedItemsAllGoToTheWinner() {
        TestServer.enableModule("ItemFlipModule");
        TestServer.perform("join Itemflip3", "console: op Itemflip3", "join Itemflip4", "console: op Itemflip4", "hold Itemflip3 DIAMOND", "hold Itemflip4 GOLD_INGOT",
                "Itemflip3: /itemflip Itemflip4", "Itemflip4: /itemflip accept Itemflip3");
        // Each stakes the item in hand (the first hotbar slot under the 54-slot menu), then accepts.
        List<String> out = TestServer.perform("click Itemflip3 81", "click Itemflip4 81", "click Itemflip3 0", "click Itemflip4 0", "tick 900");
        assertTrue(out.stream().anyMatch(line -> line.contains("You have won this Item Flip, and won all items!")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.contains("You have lost this Item Flip, and lost all your items.")), String.join("\n", out));
        PlayerInventory three = Bukkit.getPlayerExact("Itemflip3").getInventory();
        PlayerInventory four = Bukkit.getPlayerExact("Itemflip4").getInventory();
        // Either player may win, so the winner is whoever holds the diamond. Only Itemflip3 staked
        // a diamond, so if Itemflip4 won, the diamond sits in four's inventory and four is picked.
        PlayerInventory winner = three.contains(Material.DIAMOND) ? three : four;
        PlayerInventory loser = winner == three ? four : three;
        assertTrue(winner.contains(Material.DIAMOND) && winner.contains(Material.GOLD_INGOT), String.join("\n", out));
        // The loser must keep neither staked item, so both checks are negated together.
        assertTrue(!loser.contains(Material.DIAMOND) && !loser.contains(Material.GOLD_INGOT), String.join("\n", out));
    }
}
