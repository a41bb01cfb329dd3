/*
 * Registers the TNT wand command and listener, and supplies the wand item plus the chest helpers
 * the listener uses to count and remove TNT.
 */
package net.syneren.common.modules.modules.tntwand;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class TNTWandModule extends CommonModule {

    /**
     * Built once at construction with one use and a stack size of one; the listener uses it only
     * as a layout for comparing type and display name.
     */
    public final ItemStack DEFAULT_WAND = getTNTWand(1, 1);

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {

        registerCommand(new TNTWandCommand(this));
        registerListener(new TNTWandListener(this));

        log("enabled");
    }

    public int getTNTInChest(Chest chest) {
        int amount = 0;

        // Null slots are skipped, and the amounts of every TNT stack in the chest are summed.
        for (ItemStack stack : chest.getInventory().getContents()) {
            if (stack == null) continue;
            if (stack.getType() != Material.TNT) continue;
            amount += stack.getAmount();
        }

        return amount;
    }

    public void clearAllTNTInChest(Chest chest) {
        final Inventory inventory = chest.getInventory();

        for (ItemStack stack : inventory.getContents()) {
            if (stack == null) continue;
            if (stack.getType() != Material.TNT) continue;
            // Only TNT stacks are removed; every other item stays in the chest.
            inventory.remove(stack);
        }
    }

    public ItemStack getTNTWand(int uses, int amount) {
        // The uses count sits in the first lore line, which the listener finds by its Uses
        // remaining marker.
        return Item.getItem(Material.STICK, amount, "&c&lTNTWand",
                Arrays.asList("&fUses remaining: &e" + Util.format(uses), "", "&eRight-click&f a chest with this wand", "&fto put all the TNT from the chest", "&fin your factions TNT bank."));
    }


}
