package net.syneren.common.modules.modules.mobsuits;

import java.util.List;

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
        assertTrue(out.contains("[server] [MobsuitsModule] Successfully loaded 27 suits."), String.join("\n", out));
    }

    @Test
    void menuShowsEverySuitAndALockedOneCannotBeClaimed() {
        List<String> out = TestServer.perform("join Mobsuits2", "console: op Mobsuits2", "Mobsuits2: /mobsuits");
        assertTrue(out.contains("[Mobsuits2] (inventory) Mobsuits"), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  10: SKULL_ITEM x1 \"Pig Suit\"")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  42: SKULL_ITEM x1 \"Ghast Suit\"")), String.join("\n", out));
        out = TestServer.perform("click Mobsuits2 11");
        assertTrue(out.contains("[Mobsuits2] (!) You first need to unlock the previous suit."), String.join("\n", out));
    }

    @Test
    void rightClickedSuitHelmetOpensItsUpgrades() {
        List<String> out = TestServer.perform("join Mobsuits3", "console: op Mobsuits3", "Mobsuits3: /mobsuits", "click Mobsuits3 10 shift", "close Mobsuits3",
                "interact Mobsuits3");
        assertTrue(out.contains("[Mobsuits3] (inventory) Upgrade Mobsuit"), String.join("\n", out));
    }

    @Test
    void anOpSneakingInHisSuitGivesItExperience() {
        // The suit from the menu goes to slots 0-3; with no inventory open they are raw slots 36-39, the armour slots 5-8.
        TestServer.perform("join Mobsuits4", "console: op Mobsuits4", "Mobsuits4: /mobsuits", "click Mobsuits4 10 shift", "close Mobsuits4",
                "click Mobsuits4 36", "click Mobsuits4 5", "click Mobsuits4 37", "click Mobsuits4 6", "click Mobsuits4 38", "click Mobsuits4 7",
                "click Mobsuits4 39", "click Mobsuits4 8", "tick 3");
        TestServer.perform("sneak Mobsuits4");
        List<String> lore = Bukkit.getPlayerExact("Mobsuits4").getInventory().getHelmet().getItemMeta().getLore();
        assertTrue(lore.stream().anyMatch(l -> ChatColor.stripColor(l).contains("Kills: 5/")), String.join("\n", lore));
    }
}
