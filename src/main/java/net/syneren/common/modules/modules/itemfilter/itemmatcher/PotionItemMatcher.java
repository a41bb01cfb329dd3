/*
 * Matches potion stacks against a filter entry by effect name, falling back to item type and
 * durability. The display item is built once in the constructor and shared by every caller of
 * getDisplayItem.
 */
package net.syneren.common.modules.modules.itemfilter.itemmatcher;

import net.syneren.common.modules.modules.itemfilter.data.FilterItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;

public class PotionItemMatcher implements ItemMatcher {

    private ItemBuilder displayItem;

    public PotionItemMatcher() {
        displayItem = new ItemBuilder(Material.POTION).setName("Potions");
    }

    @Override
    public String getName() {
        return "potion";
    }

    @Override
    public ItemBuilder getDisplayItem() {
        return displayItem;
    }

    @Override
    public boolean shouldAccept(ItemStack item, FilterItem comparingItem) {
        // Only potion stacks are inspected for effects; any effect whose type name equals the
        // entry's data, ignoring case, accepts the stack, so data "speed" accepts a potion
        // carrying an effect named SPEED.
        if (item.getType() == Material.POTION) {
            Potion potion = Potion.fromItemStack(item);

            for (PotionEffect effect : potion.getEffects()) {
                if (comparingItem.getData() != null) {
                    if (effect.getType().getName().equalsIgnoreCase(comparingItem.getData())) {
                        return true;
                    }
                }
            }
        }

        // Reached for non-potions, for potions with no matching effect and for entries without
        // data, so item type and durability decide.
        return item.getType() == comparingItem.getItemStack().getType()
                && item.getDurability() == comparingItem.getItemStack().getDurability();
    }
}
