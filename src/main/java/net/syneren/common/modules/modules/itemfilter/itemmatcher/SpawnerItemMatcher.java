/*
 * Treats every spawner stack as a match for any filter entry that uses this matcher; the display
 * item is built once and shared.
 */
package net.syneren.common.modules.modules.itemfilter.itemmatcher;

import net.syneren.common.modules.modules.itemfilter.data.FilterItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class SpawnerItemMatcher implements ItemMatcher {

    private ItemBuilder displayItem;

    public SpawnerItemMatcher() {
        displayItem = new ItemBuilder(Material.MOB_SPAWNER).setName("Spawners");
    }

    @Override
    public String getName() {
        return "spawner";
    }

    @Override
    public ItemBuilder getDisplayItem() {
        return displayItem;
    }

    @Override
    public boolean shouldAccept(ItemStack item, FilterItem comparingItem) {
        // The filter entry is never consulted, so spawner variants are not told apart.
        return item.getType() == Material.MOB_SPAWNER;
    }
}
