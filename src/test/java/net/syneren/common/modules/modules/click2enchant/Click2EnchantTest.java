/*
 * Drives the Click2Enchant module through the scripted test server. One test checks the admin
 * reload reply. The other enchants a book at a table and clicks it onto a sword. Each test enables
 * the module itself, so either can run without the other.
 */
package net.syneren.common.modules.modules.click2enchant;

import java.util.List;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class Click2EnchantTest {

    @Test
    void adminReloadsTheConfig() {
        TestServer.enableModule("Click2Enchant");
        // The op step has to come after the join and before the admin command, because the
        // script's steps are given in that order.
        List<String> out = TestServer.perform("join Enchant1", "console: op Enchant1", "Enchant1: /adminclick2enchant reload");
        assertTrue(out.contains("[Enchant1] (!) Successfully reloaded config."), String.join("\n", out));
    }

    @Test
    void bookEnchantedAtATableIsMarkedAndClickedOntoASword() {
        TestServer.enableModule("Click2Enchant");
        // The held book (raw slot 29 of the table's view) goes into the table's item slot; the sword is in hotbar slot 1 (raw slot 30).
        List<String> out = TestServer.perform("join Enchant2", "console: op Enchant2", "place Enchant2 640 64 640 ENCHANTMENT_TABLE", "hold Enchant2 BOOK",
                "console: giveitem Enchant2 diamond_sword 1", "interact Enchant2 640 64 640", "click Enchant2 29", "click Enchant2 0",
                "enchant Enchant2 DAMAGE_ALL 2", "inv Enchant2", "click Enchant2 0", "click Enchant2 30", "close Enchant2");
        // This line comes from the inv step's dump of the open table view. The lore on the
        // enchanted book in slot 0 shows that the module marked it.
        assertTrue(out.contains("  0: ENCHANTED_BOOK x1 | Place book on item to enchant."), String.join("\n", out));
        // The sword is read from the live inventory rather than from the output. It must still be
        // in hotbar slot 1 after the book was clicked onto it, and it must carry the DAMAGE_ALL
        // level 2 chosen at the table.
        ItemStack sword = Bukkit.getPlayerExact("Enchant2").getInventory().getItem(1);
        assertEquals(Material.DIAMOND_SWORD, sword.getType());
        assertEquals(2, sword.getEnchantmentLevel(Enchantment.DAMAGE_ALL));
    }
}
