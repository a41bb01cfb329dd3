package net.syneren.common.modules.modules.click2enchant;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.enchantments.Enchantment;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Click2EnchantTest {

    @Test
    void adminReloadsTheConfig() {
        TestServer.enableModule("Click2Enchant");
        List<String> out = TestServer.perform("join Enchant1", "console: op Enchant1", "Enchant1: /adminclick2enchant reload");
        assertTrue(out.contains("[Enchant1] (!) Successfully reloaded config."), String.join("\n", out));
    }

    @Test
    void bookEnchantedAtATableIsMarkedForClickEnchanting() {
        TestServer.enableModule("Click2Enchant");
        // The held book (raw slot 29 of the table's view) goes into the table's item slot.
        List<String> out = TestServer.perform("join Enchant2", "console: op Enchant2", "place Enchant2 640 64 640 ENCHANTMENT_TABLE", "hold Enchant2 BOOK",
                "interact Enchant2 640 64 640", "click Enchant2 29", "click Enchant2 0", "enchant Enchant2 DAMAGE_ALL 1", "inv Enchant2", "close Enchant2");
        assertTrue(out.contains("  0: ENCHANTED_BOOK x1 | Place book on item to enchant."), String.join("\n", out));
    }

    @Test
    void essentialsBookIsClickedOntoASword() {
        TestServer.enableModule("Click2Enchant");
        // The book lands in hotbar slot 0 and the sword in slot 1: raw slots 36 and 37 with no inventory open.
        TestServer.perform("join Enchant3", "console: op Enchant3", "console: giveitem Enchant3 enchanted_book 1 sharpness:3",
                "console: giveitem Enchant3 diamond_sword 1", "click Enchant3 36", "click Enchant3 37");
        assertEquals(3, Bukkit.getPlayerExact("Enchant3").getInventory().getItem(1).getEnchantmentLevel(Enchantment.DAMAGE_ALL));
    }
}
