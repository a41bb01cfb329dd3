/*
 * Checks the physical shop module's special shop: its admin listing, buying with named price
 * items, middle-click selling, and a daily trade limit read from permissions. Tests that need
 * extra shop settings write them, run, and then clear them in finally. This leaves the shop as it
 * was for the other tests.
 */
package net.syneren.common.modules.modules.physicalshop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PhysicalShopTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("PhysicalShopModule");
    }

    @Test
    void adminListsTheShopCommands() {
        List<String> out = TestServer.perform("join Physshop1", "console: op Physshop1", "Physshop1: /adminphysicalshop list");
        assertTrue(out.contains("[Physshop1] List of Physical Item shops"), String.join("\n", out));
        // each shop command is listed on its own line after "- "
        assertTrue(out.contains("[Physshop1] - specialshop"), String.join("\n", out));
    }

    @Test
    void shopCommandOpensTheShopAndBuyingNeedsTheItems() {
        // slot 10 holds the emerald priced at 5 Special Diamonds, while the player holds 5 plain
        // diamonds
        List<String> out = TestServer.perform("join Physshop2", "hold Physshop2 DIAMOND 5", "Physshop2: /specialshop", "click Physshop2 10");
        assertTrue(out.contains("[Physshop2] (inventory) Shop - Special"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: EMERALD x1 \"Expensive Emerald\"") && l.contains("Buy Price: 5x Special Diamond/ea")), String.join("\n", out));
        // plain diamonds are not the shop's named Special Diamonds
        assertTrue(out.contains("[Physshop2] ► You do not have the required items to buy this item."), String.join("\n", out));
    }

    @Test
    void buyingTakesTheNamedPriceItemsNotPlainOnesBeforeThem() {
        TestServer.perform("join Physshop3", "hold Physshop3 DIAMOND 5");
        ItemStack special = new ItemStack(Material.DIAMOND, 5);
        ItemMeta meta = special.getItemMeta();
        // the section sign starts a colour code before the name, matching the "Special Diamond"
        // the shop asks for
        meta.setDisplayName("\u00a7bSpecial Diamond");
        special.setItemMeta(meta);
        // hold left the plain diamonds in slot 0, so the named stack in slot 1 comes after them in
        // the inventory
        Bukkit.getPlayerExact("Physshop3").getInventory().setItem(1, special);
        List<String> out = TestServer.perform("Physshop3: /specialshop", "click Physshop3 10", "inv Physshop3");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Physshop3] ► You bought")), String.join("\n", out));
        // slot 0 keeps its 5 plain diamonds and slot 1 holds no diamond, so the price came only
        // from the named stack
        assertTrue(out.contains("  0: DIAMOND x5"), String.join("\n", out));
        assertFalse(out.stream().anyMatch(l -> l.startsWith("  1: DIAMOND")), String.join("\n", out));
    }

    @Test
    void middleClickSellsEverythingHeld() {
        // item 2 is written as coal with a buy price of one diamond, and its sell price is set
        // last
        TestServer.write("PhysicalShopModule", "shops.special.items.2.item.material", "COAL:0");
        TestServer.write("PhysicalShopModule", "shops.special.items.2.buyPrice", 1);
        TestServer.write("PhysicalShopModule", "shops.special.items.2.buyItem.material", "DIAMOND:0");
        TestServer.set("PhysicalShopModule", "shops.special.items.2.sellPrice", 2);
        try {
            String name = "Physsell" + System.currentTimeMillis() % 100000;
            // middle-clicking slot 11 sells the whole 10-coal stack in one go
            List<String> out = TestServer.perform("join " + name, "hold " + name + " COAL 10", name + ": /specialshop", "click " + name + " 11 middle");
            assertTrue(out.contains("[" + name + "] ► You sold 10x Coal for 10x Diamond."), String.join("\n", out));
        } finally {
            // setting the whole item 2 section to null removes it for the tests that follow
            TestServer.set("PhysicalShopModule", "shops.special.items.2", null);
        }
    }

    @Test
    void aTradersDailyLimitComesFromThePlayersPermission() {
        // this shop's own permission sets the limit to 3, shown as 3/3 because nothing has been
        // traded yet
        List<String> out = openTraderWith("Physshop", "grizzly.trader.limit.shop-special.3");
        // the menu's own items come after it opens
        assertTrue(out.contains("  4: PAPER x1 \"Today: 3/3\""), String.join("\n", out));
    }

    @Test
    void anotherShopsLimitLeavesTheGenericOne() {
        // the gemtrader permission is for another shop, so this shop uses the generic limit 4 and
        // the menu reads 4/4
        List<String> out = openTraderWith("Physlim", "grizzly.trader.limit.4", "grizzly.trader.limit.gemtrader.2");
        assertTrue(out.contains("  4: PAPER x1 \"Today: 4/4\""), String.join("\n", out));
    }

    /** Opens the shop, as a trader showing its daily limit at slot 4, for a new player given these permissions. */
    private static List<String> openTraderWith(String prefix, String... permissions) {
        // trading is switched on with one trade item at slot 10, so the shop opens as a trader
        TestServer.write("PhysicalShopModule", "shops.special.trade.enabled", true);
        TestServer.write("PhysicalShopModule", "shops.special.trade.items", 1);
        TestServer.write("PhysicalShopModule", "shops.special.trade.slots", Collections.singletonList(10));
        // the placeholders are filled in per player when the menu opens, e.g. Today: 3/3
        TestServer.write("PhysicalShopModule", "shops.special.dummy-items.limit.name", "Today: {daily_limit_left}/{daily_limit}");
        TestServer.write("PhysicalShopModule", "shops.special.dummy-items.limit.material", "PAPER:0");
        TestServer.set("PhysicalShopModule", "shops.special.dummy-items.limit.slot", 4);
        try {
            String name = prefix + System.currentTimeMillis() % 100000;
            List<String> actions = new ArrayList<>(Collections.singletonList("join " + name));
            // each permission is granted by a console command before the shop is opened
            for (String permission : permissions) actions.add("console: lp user " + name + " permission set " + permission + " true");
            actions.addAll(Arrays.asList(name + ": /specialshop", "inv " + name));
            // the output is returned from inside try, so finally still clears the trade settings
            // after it is collected
            return TestServer.perform(actions.toArray(new String[0]));
        } finally {
            TestServer.write("PhysicalShopModule", "shops.special.dummy-items", null);
            TestServer.set("PhysicalShopModule", "shops.special.trade.enabled", false);
        }
    }
}
