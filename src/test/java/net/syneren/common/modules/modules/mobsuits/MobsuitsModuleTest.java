/*
 * Tests of the mobsuits module. They open the suits menu, claim suits by shift-clicking them,
 * equip suit pieces by moving them into the armour slots, and check the chat, inventory and lore
 * lines. Boss suits are switched on through TestServer only around the runs that need them. One
 * test reads the statistics points with reflection from the plugin's own class loader after
 * viewing two boss suits.
 */
package net.syneren.common.modules.modules.mobsuits;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class MobsuitsModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MobsuitsModule");
    }

    @Test
    void adminResetReloadsEverySuit() {
        List<String> out = TestServer.perform("join Mobsuits1", "console: op Mobsuits1", "Mobsuits1: /adminmobsuits reset");
        // The reset must report 27 suits, matching menu slots 0 to 26 in the next test.
        assertTrue(out.contains("[server] [MobsuitsModule] Successfully loaded 27 suits."), String.join("\n", out));
    }

    @Test
    void menuShowsEverySuitAndALockedOneCannotBeClaimed() {
        List<String> out = TestServer.perform("join Mobsuits2", "console: op Mobsuits2", "Mobsuits2: /mobsuits");
        assertTrue(out.contains("[Mobsuits2] (inventory) Mobsuits"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  0: SKULL_ITEM x1 \"Pig Suit\"")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  26: SKULL_ITEM x1 \"Ghast Suit\"")), String.join("\n", out));
        // Slot 1 holds the second suit, which stays locked while the one before it is not
        // unlocked.
        out = TestServer.perform("click Mobsuits2 1");
        assertTrue(out.contains("[Mobsuits2] (!) You first need to unlock the previous suit."), String.join("\n", out));
    }

    @Test
    void rightClickedSuitHelmetOpensItsUpgrades() {
        // The shift-click on slot 0 claims the Pig suit. Interacting after the menu is closed must
        // then open the upgrade menu.
        List<String> out = TestServer.perform("join Mobsuits3", "console: op Mobsuits3", "Mobsuits3: /mobsuits", "click Mobsuits3 0 shift", "close Mobsuits3",
                "interact Mobsuits3");
        assertTrue(out.contains("[Mobsuits3] (inventory) Upgrade Mobsuit"), String.join("\n", out));
    }

    @Test
    void bossSuitsFitTheMenu() {
        TestServer.set("MobsuitsModule", "settings.boss-suits", true);
        List<String> out = TestServer.perform("join Mobsuits4", "console: op Mobsuits4", "Mobsuits4: /mobsuits", "close Mobsuits4");
        // Boss suits are switched off again before the assertion runs, so a failed assertion does
        // not leave them on.
        TestServer.set("MobsuitsModule", "settings.boss-suits", false);
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  47: SKULL_ITEM x1 \"Pumpking Suit\"")), String.join("\n", out));
    }

    @Test
    void viewedBossSuitsAreCountedEachUnderItsBoss() throws Exception {
        // no upload in between clears the counts
        TestServer.disableModule("ServerStatisticsModule");
        TestServer.set("MobsuitsModule", "settings.boss-suits", true);
        // Clicking slots 46 and 47 views one boss suit each.
        TestServer.perform("join Mobsuits7", "console: op Mobsuits7", "Mobsuits7: /mobsuits", "click Mobsuits7 46", "close Mobsuits7",
                "Mobsuits7: /mobsuits", "click Mobsuits7 47", "close Mobsuits7");
        TestServer.set("MobsuitsModule", "settings.boss-suits", false);
        TestServer.enableModule("ServerStatisticsModule");
        // the points the next upload sends, from the plug-in's own copy of the class
        Class<?> statistics = Bukkit.getPluginManager().getPlugin("Grizzly").getClass().getClassLoader().loadClass(MobsuitsStatistics.class.getName());
        Set<Object> viewed = new HashSet<>();
        // Calls go through getMethod because the instance belongs to the plugin's copy of the
        // class, which the test's own MobsuitsStatistics type cannot be cast to. Each point that
        // has a "Viewed" value adds its "Boss Suit" tag to the set.
        for (Object point : (List<?>) statistics.getMethod("getStatisticsPoints").invoke(statistics.getConstructor().newInstance())) {
            if (((Map<?, ?>) point.getClass().getMethod("getValues").invoke(point)).containsKey("Viewed")) {
                viewed.add(((Map<?, ?>) point.getClass().getMethod("getTags").invoke(point)).get("Boss Suit"));
            }
        }
        // containsAll lets other viewed suits appear as well, as long as both of these are there.
        assertTrue(viewed.containsAll(List.of("Atrophius", "Pumpking")), viewed.toString());
    }

    @Test
    void enchanterListsEachEnchantOnceWithItsValues() {
        // Only one enchant, under key 1, is configured, so the enchanter must show a single book.
        TestServer.write("MobsuitsModule", "settings.boss-suits", true);
        TestServer.write("MobsuitsModule", "enchants.1.enchant", "Unbreaking");
        TestServer.write("MobsuitsModule", "enchants.1.costs-per-level", 100);
        TestServer.write("MobsuitsModule", "enchants.1.max-level", 3);
        TestServer.write("MobsuitsModule", "enchant-menu.gui-title", "Suit Enchanter");
        TestServer.write("MobsuitsModule", "enchant-menu.gui-size", 3);
        TestServer.write("MobsuitsModule", "enchant-menu.icon.material", "ENCHANTED_BOOK");
        TestServer.write("MobsuitsModule", "enchant-menu.icon.name", "{enchant} for {suit}");
        TestServer.write("MobsuitsModule", "enchant-menu.icon.lore", List.of("Max {max_level}, {costs_level} per level"));
        // raw slots 36-39 hold the four pieces, 5-8 are the armour slots
        List<String> out = TestServer.perform("join Mobsuits5", "console: op Mobsuits5", "Mobsuits5: /adminmobsuits reload", "Mobsuits5: /adminmobsuits reload",
                "Mobsuits5: /adminmobsuits giveboss Mobsuits5 BEAR", "click Mobsuits5 36", "click Mobsuits5 5", "click Mobsuits5 37", "click Mobsuits5 6",
                "click Mobsuits5 38", "click Mobsuits5 7", "click Mobsuits5 39", "click Mobsuits5 8", "tick 2", "Mobsuits5: /mobsuits enchanter", "click Mobsuits5 0");
        TestServer.set("MobsuitsModule", "settings.boss-suits", false);
        // The icon name and lore show the filled-in placeholders: "Unbreaking for Bear" and "Max
        // 3, 100 per level".
        assertTrue(out.contains("  0: ENCHANTED_BOOK x1 \"Unbreaking for Bear\" | Max 3, 100 per level"), String.join("\n", out));
        assertTrue(out.stream().noneMatch(l -> l.startsWith("  1: ENCHANTED_BOOK")), String.join("\n", out));
        // After the click, slot 0 must list the boots with the enchant lore followed by further
        // text.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  0: LEATHER_BOOTS") && l.contains("| Max 3, 100 per level with ")), String.join("\n", out));
    }

    @Test
    void anOpSneakingInHisSuitGivesItExperience() {
        // The suit from the menu goes to slots 0-3; with no inventory open they are raw slots 36-39, the armour slots 5-8.
        TestServer.perform("join Mobsuits6", "console: op Mobsuits6", "Mobsuits6: /mobsuits", "click Mobsuits6 10 shift", "close Mobsuits6",
                "click Mobsuits6 36", "click Mobsuits6 5", "click Mobsuits6 37", "click Mobsuits6 6", "click Mobsuits6 38", "click Mobsuits6 7",
                "click Mobsuits6 39", "click Mobsuits6 8", "tick 3");
        TestServer.perform("sneak Mobsuits6");
        List<String> lore = Bukkit.getPlayerExact("Mobsuits6").getInventory().getHelmet().getItemMeta().getLore();
        // Colour codes are stripped before the search, so the line "Kills: 5/" is found whatever
        // its formatting.
        assertTrue(lore.stream().anyMatch(l -> ChatColor.stripColor(l).contains("Kills: 5/")), String.join("\n", lore));
    }
}
