/*
 * Base for set bonuses that builds the list of required armor names from the four piece builders.
 * It also offers a helper that applies vanilla enchantments through the project's enchant wrapper.
 */
package net.syneren.common.specials.bonus.data;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.customenchant.VanillaEnchant;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractSetBonus implements ImprovedSetBonus {

    /**
     * Cache of display names, filled on first use in helmet, chestplate, leggings, boots order;
     * null until the first lookup.
     */
    private List<String> requiredArmorDisplayName;

    @Override
    public List<String> requiredArmorDisplayName() {
        // The names are built only once, so changes to the builders after the first call are not
        // reflected in the cached list.
        if (requiredArmorDisplayName == null) {
            requiredArmorDisplayName = new ArrayList<>();
            requiredArmorDisplayName.add(getHelmet().toItemStack().getItemMeta().getDisplayName());
            requiredArmorDisplayName.add(getChestPlate().toItemStack().getItemMeta().getDisplayName());
            requiredArmorDisplayName.add(getLeggings().toItemStack().getItemMeta().getDisplayName());
            requiredArmorDisplayName.add(getBoots().toItemStack().getItemMeta().getDisplayName());
        }
        return requiredArmorDisplayName;
    }

    public ItemStack addVanillaEnchant(ItemStack item, Enchantment enchantment, int level) {
        VanillaEnchant vanillaEnchant = VanillaEnchant.getByEnchant(enchantment);
        // When the enchantment has no wrapper, the item is returned unchanged.
        if (vanillaEnchant != null) {
            item = vanillaEnchant.enchant(level, item);
        }
        return item;
    }

}
