/*
 * Tests the custom crops module end to end: giving seeds and loot, refusing an unknown crop,
 * planting and harvesting, one boost at a time, growth away from spawn, hiding crops from a player
 * in combat, and a sell hoe paying a boost bonus. Results are read back from the script output,
 * and totalCrops parses the crop count from the crops info line. Each test uses its own player and
 * coordinates, so crops left by one test do not get in the way of another. The sell hoe test sets
 * a shop price and sets up the sell wand and harvester hoe modules before it plants.
 */
package net.syneren.common.modules.modules.customcrops;

import java.io.File;
import java.util.List;

import net.brcdev.shopgui.ShopGuiPlugin;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CustomCropsTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("CustomCropsModule");
    }

    private static void expect(List<String> out, String line) {
        assertTrue(out.contains(line), line + " not in:\n" + String.join("\n", out));
    }

    @Test
    void adminGivesSeeds() {
        List<String> out = TestServer.perform("join Crop1", "console: op Crop1", "Crop1: /crops give Crop1 Apple 2", "inv Crop1");
        assertTrue(out.stream().anyMatch(l -> l.contains("x2 \"Apple Seeds\"")), String.join("\n", out));
    }

    @Test
    void unknownCropIsRefused() {
        List<String> out = TestServer.perform("join Crop2", "console: op Crop2", "Crop2: /crops give Crop2 foo");
        expect(out, "[Crop2] (!) Invalid Crop!");
    }

    @Test
    void seedIsPlantedAndHarvested() {
        List<String> out = TestServer.perform("join Crop3", "console: op Crop3", "Crop3: /crops give Crop3 Apple 2", "place Crop3 700 64 700 SEEDS", "inv Crop3", "Crop3: /crops info");
        // Two seeds were given and one was placed, so exactly one is left in the inventory.
        assertTrue(out.stream().anyMatch(l -> l.contains("SEEDS x1 \"Apple Seeds\"")), String.join("\n", out));
        // The count is taken after planting; -1 would mean that no info line was found.
        int planted = totalCrops(out);
        // Harvesting a young crop drops a random number of seeds, and the crop is gone.
        out = TestServer.perform("break Crop3 700 64 700", "Crop3: /crops info");
        // Breaking the crop removes it, so the total must drop by exactly one.
        assertTrue(totalCrops(out) == planted - 1, String.join("\n", out));
    }

    @Test
    void adminGivesCropLoot() {
        List<String> out = TestServer.perform("join Crop5", "console: op Crop5", "Crop5: /crops giveloot Crop5 Apple 2", "inv Crop5");
        expect(out, "[Crop5] (!) Successfully gave Crop5 2 Apple crop loot!");
        assertTrue(out.stream().anyMatch(l -> l.contains("SKULL_ITEM x2 \"Apple\"")), String.join("\n", out));
    }

    @Test
    void adminGivesOneCropBoostAtATime() {
        List<String> out = TestServer.perform("join Crop4", "console: op Crop4", "Crop4: /crops boost Crop4 Apple 1h 2",
                "Crop4: /crops boost Crop4 Apple 1h 3", "Crop4: /crops boostreset Crop4", "Crop4: /crops boost Crop4 Apple 1h 3");
        // startsWith is used because the line ends with a duration that is not fixed.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Crop4] (!) Successfully gave Crop4 a 2.0x multiplier Apple for ")), String.join("\n", out));
        // The second boost is refused while the first is active. boostreset then clears it, so the
        // 3x boost that follows is accepted.
        expect(out, "[Crop4] (!) User Crop4 already has an active crop boost.");
        expect(out, "[Crop4] (!) Successfully removed all current boosts for Crop4");
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Crop4] (!) Successfully gave Crop4 a 3.0x multiplier Apple for ")), String.join("\n", out));
    }

    @Test
    void aSeedPlantedAwayFromSpawnGrows() {
        // The player stands four blocks from the seed when placing it, well away from spawn.
        TestServer.perform("join Crop6", "console: op Crop6", "Crop6: /crops give Crop6 Apple 1", "move Crop6 7300 64 7304", "place Crop6 7300 64 7300 SEEDS");
        List<String> out = TestServer.perform("Crop6: /crops upgrade", "tick 40");
        // A block change sent to the player at the seed's coordinates shows that the crop grew.
        // The block data after the coordinates is not checked.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Crop6] (block change) 7300 64 7300 ")), String.join("\n", out));
    }

    @Test
    void cropsAreHiddenFromAPlayerInCombat() {
        TestServer.perform("join Crop7", "join Crop8", "console: op Crop7", "Crop7: /crops give Crop7 Apple 1", "move Crop7 7400 64 7404",
                "move Crop8 7401 64 7404", "place Crop7 7400 64 7400 SEEDS", "tick 20");
        // Crop8's entity id is looked up only after both players have joined. Crop7 hits Crop8,
        // then moves, and the block change expected at the seed's position is how the hiding shows
        // for the tagged player.
        List<String> out = TestServer.perform("hit Crop7 " + Bukkit.getPlayerExact("Crop8").getEntityId(), "move Crop7 7400 64 7405", "tick 20");
        expect(out, "[Crop7] (block change) 7400 64 7400 0:0");
    }

    @Test
    void boostedCropLootSoldByASellHoePaysTheBonus() throws Exception {
        // The shop prices the Apple loot, a head (SKULL_ITEM with data 3); the sell wand module reads the "drops" shop on enable, and the sell hoe its prices.
        File file = new File("run/plugins/ShopGUIPlus/shops.yml");
        file.getParentFile().mkdirs();
        YamlConfiguration shops = YamlConfiguration.loadConfiguration(file);
        shops.set("shops.drops.items.apple.material", "SKULL_ITEM");
        shops.set("shops.drops.items.apple.data", 3);
        shops.set("shops.drops.items.apple.name", "&cApple");
        shops.set("shops.drops.items.apple.sellPrice", 100);
        shops.save(file);
        // The shop manager is loaded straight from the edited YAML, so the price applies without
        // restarting the shop plugin.
        ShopGuiPlugin.getInstance().getShopManager().load(shops);
        TestServer.enableModule("SellwandModule");
        // The hoe's fields are written before its module is enabled, because the module reads them
        // on enable.
        TestServer.write("HarvesterHoeModule", "hoes.2.id", "2");
        TestServer.write("HarvesterHoeModule", "hoes.2.name", "SellHoe");
        TestServer.write("HarvesterHoeModule", "hoes.2.auto-sell", true);
        TestServer.write("HarvesterHoeModule", "hoes.2.item.material", "golden_hoe");
        TestServer.write("HarvesterHoeModule", "hoes.2.item.name", "&6Sell Hoe");
        TestServer.enableModule("HarvesterHoeModule");
        // The crop grows in the spawn chunk, which stays loaded; the hoe takes the seed's slot.
        TestServer.perform("join Crop9", "console: op Crop9", "Crop9: /crops give Crop9 Apple 1", "move Crop9 5 64 9", "place Crop9 5 64 5 SEEDS",
                "Crop9: /adminharvesterhoe give Crop9 SellHoe 1", "Crop9: /crops boost Crop9 Apple 1h 2");
        // Four rounds of the upgrade command and 40 ticks grow the crop before it is broken.
        for (int i = 0; i < 4; i++) {
            TestServer.perform("Crop9: /crops upgrade", "tick 40");
        }
        List<String> out = TestServer.perform("break Crop9 5 64 5");
        // Breaking the crop with the sell hoe sells its loot at once. The payout line ending in
        // "(Crop Boost)" shows that the 2x boost was counted.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Crop9] + $") && l.endsWith(" (Crop Boost)")), String.join("\n", out));
    }

    private static int totalCrops(List<String> out) {
        // Takes the last space-separated token as the count; for example, "Total crops: 12" gives
        // 12. Only Crop3's lines match, and -1 is returned when no such line exists.
        return out.stream().filter(l -> l.startsWith("[Crop3] Total crops: ")).mapToInt(l -> Integer.parseInt(l.substring(l.lastIndexOf(' ') + 1))).findFirst().orElse(-1);
    }
}
