/*
 * Tests the mob coins module: balances set and given by admins, the transfer menu shop and buying
 * from it, the head shop, adding the held item to the shop, shop listings kept across a reload,
 * earning coins from mob kills, the rotation countdown placeholder, and redeeming coin items.
 * Tests that rewrite the shop configuration or the listing file save both files as raw bytes
 * first, and write them back and reload in finally. That way later tests see the listing they
 * expect.
 */
package net.syneren.common.modules.modules.mobcoins;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MobCoinsTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MobCoins");
    }

    @Test
    void adminGivesCoinsThatTheBalanceShows() {
        // The balance is set to 0 first, so after giving 100 the balance is exactly 100.
        List<String> out = TestServer.perform("join Mobcoins1", "console: op Mobcoins1", "Mobcoins1: /adminmob set Mobcoins1 0", "Mobcoins1: /adminmob give Mobcoins1 100", "Mobcoins1: /mobcoins viewcoins Mobcoins1");
        assertTrue(out.contains("[Mobcoins1] (!) You have been given 100 Mob Coins."), String.join("\n", out));
        assertTrue(out.contains("[Mobcoins1] Your Mob Coins: 100"), String.join("\n", out));
    }

    @Test
    void transferMenuShowsTheBalanceAndTheShop() {
        // The balance of 7 is shown on the item in slot 45 of the transfer menu.
        List<String> out = TestServer.perform("join Mobcoins2", "console: op Mobcoins2", "Mobcoins2: /adminmob set Mobcoins2 0", "Mobcoins2: /adminmob give Mobcoins2 7", "Mobcoins2: /transfer");
        assertTrue(out.contains("[Mobcoins2] (inventory) Transfer Menu"), String.join("\n", out));
        assertTrue(out.contains("  45: DOUBLE_PLANT x1 \"(!) You have 7 Mob Coins.\""), String.join("\n", out));
        assertTrue(has(out, "Buy Price: 〄100 mobcoins/ea"), String.join("\n", out));
    }

    @Test
    void headShopShowsCollectedHeads() {
        List<String> out = TestServer.perform("join Mobcoins4", "console: op Mobcoins4", "Mobcoins4: /heads");
        assertTrue(out.contains("[Mobcoins4] (inventory) Head Shop"), String.join("\n", out));
        assertTrue(has(out, "\"Zombie Head\" |  | * Type: Zombie | * Heads Collected: 0"), String.join("\n", out));
    }

    @Test
    void adminAddsTheHeldItemToTheShop() {
        // The arguments are chance and price: 20 gives "20% chance", and 300 gives "price $300".
        List<String> out = TestServer.perform("join Mobcoins5", "console: op Mobcoins5", "hold Mobcoins5 DIAMOND_SWORD", "Mobcoins5: /adminmobcoins additem 20 300",
                "Mobcoins5: /adminmobcoins reload");
        assertTrue(out.contains("[Mobcoins5] You added Diamond Sword to the list of items."), String.join("\n", out));
        assertTrue(out.contains("[Mobcoins5] with 20% chance and price $300."), String.join("\n", out));
        // the added item has a command, so the loader keeps it
        assertTrue(out.stream().noneMatch(l -> l.contains("Can not find any commands of item")), String.join("\n", out));
    }

    @Test
    void shopItemIsBoughtWithCoins() {
        // Starting from 500, buying the slot 23 item for 100 (the price named in
        // shopItemNeedsEnoughCoins) leaves 400.
        List<String> out = TestServer.perform("join Mobcoins6", "console: op Mobcoins6", "Mobcoins6: /adminmob set Mobcoins6 500", "Mobcoins6: /transfer",
                "click Mobcoins6 23", "close Mobcoins6", "Mobcoins6: /mobcoins viewcoins Mobcoins6");
        assertTrue(out.contains("[Mobcoins6] (!) You set Mobcoins6's Mob Coins balance to 500."), String.join("\n", out));
        assertTrue(out.contains("[Mobcoins6] (!) You have successfully bought this item."), String.join("\n", out));
        // the default items' command, "msg {member} complete!", run by the console
        assertTrue(out.contains("[Mobcoins6] [Console -> me] complete!"), String.join("\n", out));
        assertTrue(out.contains("[Mobcoins6] Your Mob Coins: 400"), String.join("\n", out));
    }

    @Test
    void anAddedItemIsGivenWhenBought() throws Exception {
        // the shop and its listing as they were, put back afterwards: the refresh draws a new listing
        Path shop = Path.of("run/plugins/Grizzly/modules/mobcoins.yml"), listing = Path.of("run/plugins/Grizzly/data/mobcoins");
        byte[] shopBefore = Files.readAllBytes(shop), listingBefore = Files.readAllBytes(listing);
        try {
            // Adds 7 golden carrots at price 10, reloads, and refreshes so that the new item can
            // enter the listing. Holding AIR empties the hand, so the bought carrots are expected
            // in slot 0.
            List<String> out = TestServer.perform("join HcMob1", "console: op HcMob1", "HcMob1: /adminmob set HcMob1 100", "hold HcMob1 GOLDEN_CARROT 7",
                    "HcMob1: /adminmobcoins additem 1000 10", "HcMob1: /adminmobcoins reload", "HcMob1: /adminmobcoins refresh", "hold HcMob1 AIR", "HcMob1: /transfer");
            // Reads the carrot's slot in the transfer menu from the "n:" prefix of its line.
            // orElseThrow fails the test if the refresh left the carrot out.
            String slot = out.stream().filter(l -> l.contains(": GOLDEN_CARROT x7 ")).findFirst().orElseThrow().trim().split(":")[0];
            out = TestServer.perform("click HcMob1 " + slot, "close HcMob1", "inv HcMob1");
            assertTrue(out.contains("  0: GOLDEN_CARROT x7"), String.join("\n", out));
        } finally {
            Files.write(shop, shopBefore);
            Files.write(listing, listingBefore);
            TestServer.perform("console: adminmobcoins reload");
        }
    }

    @Test
    void anUnsoldListingIsKeptAfterItsDeadlineOverARestart() throws Exception {
        Path shop = Path.of("run/plugins/Grizzly/modules/mobcoins.yml"), listing = Path.of("run/plugins/Grizzly/data/mobcoins");
        byte[] shopBefore = Files.readAllBytes(shop), listingBefore = Files.readAllBytes(listing);
        try {
            TestServer.write("MobCoins", "refresh-sold-out-only", true);
            // With only sold-out listings refreshed and 5 allowed per listing, the listing written
            // below keeps its stock although its time has passed.
            TestServer.write("MobCoins", "shop.items.1.maxPurchasesEachListing", 5);
            // the feathers of slot 23, 2 of 5 sold, in a listing that ended a second ago
            Files.writeString(listing, "'1':\n  timestamp: " + (System.currentTimeMillis() - 1000) + "\n  items:\n  - 23,1,2\n");
            // The reload reads the hand-written listing. 5 allowed minus 2 sold leaves "Stock: 3".
            List<String> out = TestServer.perform("console: adminmobcoins reload", "join Mobcoins9", "console: op Mobcoins9", "Mobcoins9: /transfer");
            assertTrue(has(out, "Stock: 3"), String.join("\n", out));
        } finally {
            Files.write(shop, shopBefore);
            Files.write(listing, listingBefore);
            TestServer.perform("console: adminmobcoins reload");
        }
    }

    @Test
    void shopItemNeedsEnoughCoins() {
        List<String> out = TestServer.perform("join Mobcoins7", "console: op Mobcoins7", "Mobcoins7: /adminmob set Mobcoins7 50", "Mobcoins7: /transfer",
                "click Mobcoins7 23");
        // A balance of 50 cannot cover the price of 100, so the purchase is refused.
        assertTrue(out.contains("[Mobcoins7] (!) You don't have 100 Mob Coins to purchase this."), String.join("\n", out));
    }

    @Test
    void killingAListedMobEarnsCoins() throws Exception {
        TestServer.write("MobCoins", "mobcoins-by-mobkill", true);
        TestServer.write("MobCoins", "mobs.BLAZE.chance", 100);
        TestServer.write("MobCoins", "mobs.BLAZE.drops", 3);
        // The three settings written above only take effect after this reload. At chance 100 with
        // 3 drops, a kill always pays 3 coins.
        TestServer.perform("console: craftimodules reload MobCoins");
        List<String> out = TestServer.perform("join Mobcoins3", "spawn BLAZE 6000 64 6000");
        // substring(24) skips the 24 characters of "[server] Spawned BLAZE #", so "[server]
        // Spawned BLAZE #57" gives "57".
        String id = out.stream().filter(l -> l.startsWith("[server] Spawned BLAZE #")).findFirst().orElseThrow().substring(24);
        out = TestServer.perform("kill " + id + " Mobcoins3");
        assertTrue(out.contains("[Mobcoins3] + 3 Mob Coins"), String.join("\n", out));
    }

    @Test
    void theShopRotatesOnTheNextDay() {
        TestServer.perform("join Mobcoins8");
        // reset-time 86400 is one day in seconds; the rotation is then set to 16:00, so it is at most two days away
        String left = me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(org.bukkit.Bukkit.getPlayerExact("Mobcoins8"), "%grizzly_mobcoins-cooldown:normal%");
        // Accepts an optional "1d " followed by hour, minute and second parts, such as "1d 3h 12m
        // 5s" or "45m 2s".
        assertTrue(left.matches("(1d )?(\\d+[hms] ?)*"), left);
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }

    @Test
    void sneakingRedeemsTheWholeStackOfCoins() {
        List<String> out = TestServer.perform("join Mobcoins8", "console: op Mobcoins8", "Mobcoins8: /adminmob set Mobcoins8 10",
                "console: giveitem Mobcoins8 double_plant 5 name:&e&lMob_Coin_&7(Right_Click) lore:&7&oYou_can_use_these_in_/transfer_menu_to|&7&opurchase_ranks,_crate_keys,_and_more!",
                "sneak Mobcoins8", "interact Mobcoins8", "Mobcoins8: /mobcoins viewcoins Mobcoins8");
        assertTrue(out.contains("[Mobcoins8] + 5 Mob Coins"), String.join("\n", out));
        assertTrue(out.contains("[Mobcoins8] Your Mob Coins: 15"), String.join("\n", out));
    }
}
