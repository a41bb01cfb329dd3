/*
 * Tests of the infinite chest module give tokens and chest items and place chests. They select a
 * collected item from a paged menu, drop that item in the chest's chunk and sell it, checking the
 * chat and inventory lines from TestServer.perform and the Vault economy balance. Two tests write
 * a bone price into the ShopGUIPlus shops file and reload the shop manager from it before enabling
 * the modules. Most tests end by moving next to their chest and running the admin remove command,
 * some of them in a finally block.
 */
package net.syneren.common.modules.modules.infinitechest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import net.brcdev.shopgui.ShopGuiPlugin;
import net.milkbowl.vault.economy.Economy;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InfiniteChestModuleTest {

    @Test
    void tokensAreGivenAndShown() {
        // The infinite chest needs the hoppers and sell wand modules.
        TestServer.enableModule("SellwandModule");
        TestServer.enableModule("HoppersModule");
        TestServer.enableModule("InfiniteChestModule");
        // Setting the balance to 0 first makes the expected balance after giving 3 exactly 3,
        // whatever earlier runs left behind.
        List<String> out = TestServer.perform("join Infchest1", "console: op Infchest1", "Infchest1: /admininfinitechest tokens set Infchest1 0",
                "Infchest1: /admininfinitechest tokens give Infchest1 3");
        assertTrue(out.contains("[Infchest1] 3 infinite chest tokens added to Infchest1 account. New balance: 3"), String.join("\n", out));
        out = TestServer.perform("Infchest1: /infinitechest");
        assertTrue(out.contains("[Infchest1] (!) Infinite Chest Tokens: 3"), String.join("\n", out));
        out = TestServer.perform("Infchest1: /admininfinitechest giveitem Infchest1 1", "inv Infchest1");
        assertTrue(out.contains("[Infchest1] (!) You gave Infchest1 x1 infinite chest."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  0: CHEST x1 \"Infinite Chest\"")), String.join("\n", out));
    }

    @Test
    void chestCollectsTheSelectedItemInItsChunkSellsItAndIsRemovedByAnAdmin() throws Exception {
        TestServer.perform();
        // The shop prices bones at 2; the sell wand and the infinite chest read the "drops" shop on enable.
        File file = new File("run/plugins/ShopGUIPlus/shops.yml");
        file.getParentFile().mkdirs();
        // loadConfiguration returns an empty configuration for a missing file, so the bone entry
        // is written on a fresh or an existing file alike.
        YamlConfiguration shops = YamlConfiguration.loadConfiguration(file);
        shops.set("shops.drops.items.bone.material", "BONE");
        shops.set("shops.drops.items.bone.sellPrice", 2);
        shops.save(file);
        // Loading the in-memory configuration puts the new price in place right away, without
        // waiting for the plugin to read the file again.
        ShopGuiPlugin.getInstance().getShopManager().load(shops);
        TestServer.enableModule("SellwandModule");
        TestServer.enableModule("HoppersModule");
        TestServer.enableModule("InfiniteChestModule");
        List<String> out = TestServer.perform("join Infchest2", "console: op Infchest2", "Infchest2: /admininfinitechest giveitem Infchest2 1", "place Infchest2 9000 64 9000 CHEST",
                "interact Infchest2 9000 64 9000", "click Infchest2 10");
        // The selectable items are paged; the next page is behind slot 51.
        for (int page = 0; page < 5 && out.stream().noneMatch(line -> line.matches("  \\d+: BONE x1 \"Bone\".*")); page++) {
            out = TestServer.perform("click Infchest2 51");
        }
        // Takes the slot number before the colon, so "  23: BONE x1 \"Bone\"" gives "23". When no
        // page showed a bone the value is "-1", and the success-message assertion below then
        // prints the output.
        String boneSlot = out.stream().filter(line -> line.matches("  \\d+: BONE x1 \"Bone\".*")).map(line -> line.trim().split(":")[0]).findFirst().orElse("-1");
        out = TestServer.perform("click Infchest2 " + boneSlot);
        assertTrue(out.contains("[Infchest2] (!) Successfully added Bone to the infinite chest!"), String.join("\n", out));
        // The drop point 9005, 9005 is in the chest's chunk (562 on both axes). Interacting again
        // reopens the menu so the stored amount can be read.
        out = TestServer.perform("close Infchest2", "move Infchest2 9005 65 9005", "hold Infchest2 BONE 3", "drop Infchest2", "tick 1", "interact Infchest2 9000 64 9000");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  10: BONE x") && line.contains("Amount: 3")), String.join("\n", out));
        Player player = Bukkit.getPlayerExact("Infchest2");
        Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        double before = economy.getBalance(player);
        out = TestServer.perform("click Infchest2 50");
        // Clicking slot 50 sells the three stored bones at 2 each, so the balance must rise by 6,
        // within 0.001.
        assertEquals(before + 6, economy.getBalance(player), 0.001, String.join("\n", out));

        // Standing at 9001, 9001 puts the player about 1.4 blocks from the chest, inside the
        // radius of 2 that the remove command reports.
        out = TestServer.perform("close Infchest2", "move Infchest2 9001 64 9001", "Infchest2: /admininfinitechest remove");
        assertTrue(out.contains("[Infchest2] (!) Successfully removed 1 infinite chests in a radius of 2 blocks."), String.join("\n", out));
    }

    @Test
    void aNewChestHasSoldNothing() {
        TestServer.enableModule("InfiniteChestModule");
        List<String> out = TestServer.perform("join HaIchest1", "console: op HaIchest1", "HaIchest1: /admininfinitechest giveitem HaIchest1 1",
                "place HaIchest1 9300 64 9300 CHEST", "interact HaIchest1 9300 64 9300");
        // A freshly placed chest must list a total sold of $0 in its Statistics icon.
        assertTrue(out.stream().anyMatch(l -> l.contains("\"Statistics\"") && l.contains("Total Sold: $0 ")), String.join("\n", out));
        TestServer.perform("close HaIchest1", "move HaIchest1 9301 64 9301", "HaIchest1: /admininfinitechest remove");
    }

    @Test
    void sellAllStaysInTheMenuWithMaxStorage() {
        // The setting is written before the module is enabled, so the chest menu opens with max
        // storage on. The finally block turns it off again for the other tests.
        TestServer.write("InfiniteChestModule", "max-storage.enabled", true);
        TestServer.enableModule("InfiniteChestModule");
        try {
            List<String> out = TestServer.perform("join HaIchest2", "console: op HaIchest2", "HaIchest2: /admininfinitechest giveitem HaIchest2 1",
                    "place HaIchest2 9400 64 9400 CHEST", "interact HaIchest2 9400 64 9400");
            // Slot 50 is also the slot the selling tests click to sell everything.
            assertTrue(out.stream().anyMatch(l -> l.startsWith("  50: GOLD_BLOCK x1 \"Sell All\"")), String.join("\n", out));
        } finally {
            TestServer.perform("close HaIchest2", "move HaIchest2 9401 64 9401", "HaIchest2: /admininfinitechest remove");
            TestServer.set("InfiniteChestModule", "max-storage.enabled", false);
        }
    }

    @Test
    void chestsOnDiskAreLoadedWhenTheModuleStarts() {
        TestServer.enableModule("SellwandModule");
        TestServer.enableModule("HoppersModule");
        TestServer.enableModule("InfiniteChestModule");
        TestServer.perform("join Infchest3", "console: op Infchest3", "Infchest3: /admininfinitechest giveitem Infchest3 1", "place Infchest3 9100 64 9100 CHEST");
        // as after a restart, SynerenIslands (a soft dependency) is enabled before the module starts
        List<String> out = TestServer.enableModule("InfiniteChestModule");
        // The pattern [1-9]\d* rejects a count of 0, so at least the chest placed above must have
        // been loaded.
        assertTrue(out.stream().anyMatch(line -> line.matches(".*Loaded [1-9]\\d* infinite chests in .*")), String.join("\n", out));
    }

    @Test
    void aStoredItemOfAMaterialUnknownHereIsSavedBackAsItWasRead() throws Exception {
        TestServer.enableModule("SellwandModule");
        TestServer.enableModule("HoppersModule");
        TestServer.enableModule("InfiniteChestModule");
        TestServer.perform("join Infchest6", "console: op Infchest6", "Infchest6: /admininfinitechest giveitem Infchest6 1", "place Infchest6 9600 64 9600 CHEST");
        // The chest's data file is edited while the module is disabled.
        TestServer.disableModule("InfiniteChestModule");
        // This is the data file of the chest placed at 9600, 9600.
        File file = new File("run/plugins/Grizzly/data/infinitechests/world_9600_9600.json");
        JsonObject chest = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // Appends a stored entry whose material name does not exist on this server, with amount 5
        // in slot 30.
        chest.getAsJsonArray("items").add(new JsonParser().parse("{\"item\":{\"id\":0,\"material\":\"NO_SUCH_MATERIAL\"},\"amount\":5,\"slot\":30}"));
        Files.write(file.toPath(), chest.toString().getBytes(StandardCharsets.UTF_8));
        try {
            // Two enables in a row run the stored data through a further load after the first. The
            // file must still contain the unknown material name afterwards.
            TestServer.enableModule("InfiniteChestModule");
            TestServer.enableModule("InfiniteChestModule");
            assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("NO_SUCH_MATERIAL"));
        } finally {
            TestServer.perform("move Infchest6 9601 64 9601", "Infchest6: /admininfinitechest remove");
        }
    }

    @Test
    void ichestSignOnAChestMakesItInfiniteForAToken() {
        TestServer.enableModule("InfiniteChestModule");
        // The wall sign (data 2) hangs on the chest south of it.
        List<String> out = TestServer.perform("join Infchest4", "console: op Infchest4", "Infchest4: /admininfinitechest tokens set Infchest4 1",
                "place Infchest4 9200 64 9200 CHEST", "place Infchest4 9200 64 9199 WALL_SIGN:2", "sign Infchest4 9200 64 9199 [ichest]");
        assertTrue(out.contains("[Infchest4] (!) You successfully placed an infinite chest."), String.join("\n", out));
        assertTrue(out.contains("[Infchest4] ► Your infinite tokens balance is now 0."), String.join("\n", out));
    }

    @Test
    void aSaleOfADollarOrLessIsPaid() throws Exception {
        TestServer.perform();
        // Bones priced at 0.25, so three of them sell for 0.75.
        File file = new File("run/plugins/ShopGUIPlus/shops.yml");
        file.getParentFile().mkdirs();
        YamlConfiguration shops = YamlConfiguration.loadConfiguration(file);
        shops.set("shops.drops.items.bone.material", "BONE");
        // At a price of 0.25, the three bones dropped below are worth 0.75 in all.
        shops.set("shops.drops.items.bone.sellPrice", 0.25);
        shops.save(file);
        ShopGuiPlugin.getInstance().getShopManager().load(shops);
        try {
            TestServer.enableModule("SellwandModule");
            TestServer.enableModule("HoppersModule");
            TestServer.enableModule("InfiniteChestModule");
            List<String> out = TestServer.perform("join Infchest5", "console: op Infchest5", "Infchest5: /admininfinitechest giveitem Infchest5 1", "place Infchest5 9400 64 9400 CHEST",
                    "interact Infchest5 9400 64 9400", "click Infchest5 10");
            // This page search works the same way as in the test above: up to five next-page
            // clicks until a Bone icon shows.
            for (int page = 0; page < 5 && out.stream().noneMatch(line -> line.matches("  \\d+: BONE x1 \"Bone\".*")); page++) {
                out = TestServer.perform("click Infchest5 51");
            }
            String boneSlot = out.stream().filter(line -> line.matches("  \\d+: BONE x1 \"Bone\".*")).map(line -> line.trim().split(":")[0]).findFirst().orElse("-1");
            TestServer.perform("click Infchest5 " + boneSlot, "close Infchest5", "move Infchest5 9405 65 9405", "hold Infchest5 BONE 3", "drop Infchest5", "tick 1",
                    "interact Infchest5 9400 64 9400");
            Player player = Bukkit.getPlayerExact("Infchest5");
            Economy economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
            double before = economy.getBalance(player);
            out = TestServer.perform("click Infchest5 50");
            // A sale totalling less than one dollar must still be credited in full: 3 × 0.25 =
            // 0.75.
            assertEquals(before + 0.75, economy.getBalance(player), 0.001, String.join("\n", out));
        } finally {
            TestServer.perform("close Infchest5", "move Infchest5 9401 64 9401", "Infchest5: /admininfinitechest remove");
            // Puts the bone price back to 2 in both the file and the shop manager, which the
            // earlier selling test expects.
            shops.set("shops.drops.items.bone.sellPrice", 2);
            shops.save(file);
            ShopGuiPlugin.getInstance().getShopManager().load(shops);
        }
    }
}
