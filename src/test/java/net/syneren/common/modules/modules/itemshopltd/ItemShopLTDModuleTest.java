/*
 * Exercises the limited item shop. It buys an active item with and without money, sells one with
 * and without stock, and saves, loads and resets the active items through the admin command. Each
 * test first runs 25 ticks so the rotation has picked its items. It then reads the menu's printed
 * slot lines to learn which material is on offer, because the assertions accept more than one
 * material.
 */
package net.syneren.common.modules.modules.itemshopltd;

import java.util.List;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.Economy;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ItemShopLTDModuleTest {

    @Test
    void activeItemIsBoughtForMoney() {
        TestServer.enableModule("ItemShopLTDModule");
        // The rotation task rolls the active items on its first run.
        TestServer.perform("tick 25", "join Itemshop1", "console: op Itemshop1");
        Player player = Bukkit.getPlayerExact("Itemshop1");
        Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        // The whole balance is withdrawn, so the first purchase attempt must fail however much
        // money the player started with.
        economy.withdrawPlayer(player, economy.getBalance(player));

        List<String> out = TestServer.perform("Itemshop1: /itemshop buy");
        assertTrue(out.stream().anyMatch(line -> line.matches("  11: (STONE|DIRT|COAL) x1 .*\\| Buy \\| .*")), String.join("\n", out));
        out = TestServer.perform("click Itemshop1 11", "click Itemshop1 11");
        assertTrue(out.contains("[Itemshop1] (!) You do not have enough money."), String.join("\n", out));

        economy.depositPlayer(player, 10);
        // After a deposit of 10, the same two clicks on slot 11 must produce a purchase of two
        // items. This shows in the chat line and as a stack of 2 in the inventory dump, and part
        // of the 10 must be spent.
        out = TestServer.perform("Itemshop1: /itemshop buy", "click Itemshop1 11", "click Itemshop1 11", "inv Itemshop1");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Itemshop1] (!) You successfully bought 2x ")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.matches("  \\d+: (STONE|DIRT|COAL) x2")), String.join("\n", out));
        assertTrue(economy.getBalance(player) < 10);
    }

    @Test
    void activeItemIsSoldForMoney() {
        TestServer.enableModule("ItemShopLTDModule");
        TestServer.perform("tick 25", "join Itemshop2", "console: op Itemshop2");
        List<String> out = TestServer.perform("Itemshop2: /itemshop sell");
        // A slot line reads like "  11: STONE x1 ...". The prefix "  11: " is 6 characters, so the
        // material runs from index 6 up to the next space. The result is "none" if no slot 11 line
        // was printed.
        String material = out.stream().filter(line -> line.startsWith("  11: ")).map(line -> line.substring(6, line.indexOf(' ', 6))).findFirst().orElse("none");
        Player player = Bukkit.getPlayerExact("Itemshop2");
        Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        double before = economy.getBalance(player);
        out = TestServer.perform("click Itemshop2 11", "click Itemshop2 10");
        // The refusal names the item title taken from the menu header. Here substring(29) drops
        // the 29-character prefix "[Itemshop2] (inventory) Sell ": 11 for the name tag, 1 space,
        // 11 for "(inventory)", 1 space and 5 for "Sell ".
        assertTrue(out.contains("[Itemshop2] (!) You do not have enough " + out.stream().filter(l -> l.startsWith("[Itemshop2] (inventory) Sell ")).map(l -> l.substring(29)).findFirst().orElse("?") + "."), String.join("\n", out));

        // With three of the offered material in hand, the same two clicks sell exactly one. That
        // leaves 2 in hand and raises the balance above the earlier reading.
        out = TestServer.perform("hold Itemshop2 " + material + " 3", "Itemshop2: /itemshop sell", "click Itemshop2 11", "click Itemshop2 10");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Itemshop2] (!) You successfully sold 1x ")), String.join("\n", out));
        assertEquals(2, player.getItemInHand().getAmount());
        assertTrue(economy.getBalance(player) > before);
    }

    @Test
    void activeItemsAreSavedLoadedAndReset() {
        TestServer.enableModule("ItemShopLTDModule");
        TestServer.perform("tick 25", "join Itemshop3", "console: op Itemshop3");
        List<String> before = activeItems(TestServer.perform("Itemshop3: /itemshop buy"));
        assertEquals(3, before.size(), before.toString());
        // The menu is closed before the admin commands. After a save followed by a load, the shop
        // must show the same three materials as before.
        TestServer.perform("close Itemshop3", "Itemshop3: /adminitemshop save", "Itemshop3: /adminitemshop load");
        assertEquals(before, activeItems(TestServer.perform("Itemshop3: /itemshop buy")));
        List<String> out = TestServer.perform("close Itemshop3", "Itemshop3: /adminitemshop reset");
        assertTrue(out.contains("[Itemshop3] (!) Reset all active items."), String.join("\n", out));
    }

    /** The materials of the items the shop menu shows, in order of name. */
    private static List<String> activeItems(List<String> out) {
        // Keeps only the lines for slots 11, 12 and 13 and cuts the material from index 6 up to "
        // x". For "  12: DIRT x1 ..." this gives DIRT. Sorting lets two lists compare equal when
        // the same materials sit in different slots.
        return out.stream().filter(line -> line.matches("  1[123]: .*")).map(line -> line.substring(6, line.indexOf(" x"))).sorted().collect(Collectors.toList());
    }
}
