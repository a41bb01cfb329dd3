/*
 * Exercises the black market through scripted player steps: opening the normal market, buying with
 * and without enough souls, and the admin commands that add the held item, reload and refresh.
 * Purchases are checked in the chat and inventory output that perform returns, with a two-tick
 * wait before the inventory is listed. One test changes the module's config and data files through
 * the admin commands, so it saves both files' bytes first and writes them back and reloads in a
 * finally block.
 */
package net.syneren.common.modules.modules.blackmarket;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class BlackMarketTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("BlackMarketModule");
    }

    @Test
    void blackMarketShowsTheListingsOfAType() {
        List<String> out = TestServer.perform("join Blackmarket1", "console: op Blackmarket1", "Blackmarket1: /blackmarket normal");
        assertTrue(out.contains("[Blackmarket1] (inventory) Black Market"), String.join("\n", out));
        // every slot of the normal type holds a listing
        for (int slot : new int[] {23, 24, 25, 32, 33, 34}) {
            // Each of these slots must carry the purchase hint and a price in its lore.
            assertTrue(out.stream().anyMatch(line -> line.startsWith("  " + slot + ": ") && line.contains("| (( Click to purchase this item)) |  * Price ")), String.join("\n", out));
        }
        // the time to the next rotation
        String left = me.clip.placeholderapi.PlaceholderAPI.setPlaceholders(org.bukkit.Bukkit.getPlayerExact("Blackmarket1"), "%grizzly_blackmarket-cooldown:normal%");
        // The cooldown placeholder prints one or more number-and-unit groups, such as 1h 30m, with
        // optional spaces between them.
        assertTrue(left.matches("(\\d+[a-z]+ ?)+"), left);
    }

    @Test
    void buyingWithoutEnoughSoulsIsRefused() {
        List<String> out = TestServer.perform("join Blackmarket2", "console: op Blackmarket2", "Blackmarket2: /blackmarket normal", "click Blackmarket2 24");
        // A fresh player holds no souls, so the price in slot 24 can't be paid; the price is
        // matched as any number.
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Blackmarket2] \\(!\\) You don't have \\d+ Souls Mob Coins to purchase this.")), String.join("\n", out));
    }

    @Test
    void adminAddsTheHeldItemAndRefreshes() {
        // The first additem runs with an empty hand and gives NO-ITEM-IN-HAND; the second runs
        // after three golden apples are held, with a 30 chance and a 500 price.
        List<String> out = TestServer.perform("join Blackmarket3", "console: op Blackmarket3", "Blackmarket3: /adminblackmarket additem 30 500",
                "hold Blackmarket3 GOLDEN_APPLE 3", "Blackmarket3: /adminblackmarket additem 30 500", "Blackmarket3: /adminblackmarket refresh");
        assertTrue(out.contains("[Blackmarket3] NO-ITEM-IN-HAND"), String.join("\n", out));
        assertTrue(out.contains("[Blackmarket3] You added Golden Apple to the list of items."), String.join("\n", out));
        assertTrue(out.contains("[Blackmarket3] with 30% chance and price $500."), String.join("\n", out));
        assertTrue(out.contains("[Blackmarket3] Refreshed black market"), String.join("\n", out));
    }

    @Test
    void anAddedItemHasWhatTheLoaderReads() {
        List<String> out = TestServer.perform("join Blackmarket5", "console: op Blackmarket5", "hold Blackmarket5 DIAMOND 1",
                "Blackmarket5: /adminblackmarket additem 40 200", "Blackmarket5: /adminblackmarket reload");
        assertTrue(out.contains("[Blackmarket5] (!) Successfully reloaded config."), String.join("\n", out));
        // After the reload, neither loader warning may appear for the added diamond.
        assertTrue(out.stream().noneMatch(line -> line.contains("No currency provided") || line.contains("Can not find any commands")), String.join("\n", out));
    }

    @Test
    void anAddedItemIsGivenWhenBought() throws Exception {
        // the market and its listing as they were, put back afterwards: the refresh draws a new listing
        Path market = Path.of("run/plugins/Grizzly/modules/blackmarketmodule.yml"), listing = Path.of("run/plugins/Grizzly/data/blackmarket");
        // Both files are read before anything changes, so the finally block can put them back byte
        // for byte.
        byte[] marketBefore = Files.readAllBytes(market), listingBefore = Files.readAllBytes(listing);
        try {
            // the loader keeps only an item with lore
            List<String> out = TestServer.perform("join HcBm1", "console: op HcBm1", "console: adminsouls set HcBm1 100", "console: giveitem HcBm1 golden_carrot 7 lore:Crunchy",
                    "HcBm1: /adminblackmarket additem 1000 10", "HcBm1: /adminblackmarket reload", "HcBm1: /adminblackmarket refresh", "hold HcBm1 AIR", "HcBm1: /blackmarket normal");
            // The refresh decides where the carrots sit, so the slot is taken from their line as
            // the text before the first colon.
            String slot = out.stream().filter(l -> l.contains(": GOLDEN_CARROT x7 ")).findFirst().orElseThrow().trim().split(":")[0];
            // Holding AIR earlier left slot 0 empty, so the bought carrots land there; the price
            // of 10 is covered by the 100 souls set, and two ticks pass before the inventory is
            // read.
            out = TestServer.perform("click HcBm1 " + slot, "tick 2", "inv HcBm1");
            assertTrue(out.contains("  0: GOLDEN_CARROT x7"), String.join("\n", out));
        } finally {
            Files.write(market, marketBefore);
            Files.write(listing, listingBefore);
            // The reload makes the module read the restored files again.
            TestServer.perform("console: adminblackmarket reload");
        }
    }

    @Test
    void buyingWithEnoughSoulsTakesThemAndDeliversTheItem() {
        // One million souls covers the price of slot 24; souls and inventory are listed after a
        // two-tick wait.
        List<String> out = TestServer.perform("join Blackmarket4", "console: op Blackmarket4", "console: adminsouls set Blackmarket4 1000000",
                "Blackmarket4: /blackmarket normal", "click Blackmarket4 24", "tick 2", "Blackmarket4: /souls", "inv Blackmarket4");
        assertTrue(out.contains("[Blackmarket4] (!) You have successfully bought this item."), String.join("\n", out));
        // the default items' command, "msg {member} complete!", run by the console
        assertTrue(out.contains("[Blackmarket4] [Console -> me] complete!"), String.join("\n", out));
    }
}
