package net.syneren.common.customenchant.config;

import net.syneren.common.customenchant.CECommon;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

/**
 * How many custom enchants an item may hold: MAX_ENCHANTS plus one for each Enchantment Orb used
 * on it (its "ce_orb" count). Vanilla enchants do not count.
 */
public class EnchantLimit {

    /**
     * Mutable and shared, so a change applies to every item checked afterwards.
     */
    public static int MAX_ENCHANTS = 5;

    public static int getCurrentEnchantsOnItem(ItemStack item) {
        return CECommon.getItemEnchantments(item, CECommon.IGNORE_VANILLA).size();
    }

    public static int getMaxEnchants(ItemStack item) {
        int max = MAX_ENCHANTS;
        if (CECommon.ENCHANTMENT_ORBS) {
            SafeNBT safeNBT = SafeNBT.get(item);
            if (safeNBT != null && safeNBT.hasKey("ce_orb")) {
                Integer orbs = safeNBT.getInt("ce_orb");
                if (orbs != null) {
                    // Each orb adds one: MAX_ENCHANTS 5 with ce_orb 2 allows 7.
                    max += orbs;
                }
            }
        }
        return max;
    }

    /**
     * True when the item has no room for another enchant.
     */
    public static boolean enchantmentLimit(ItemStack item) {
        // At 5 of 5 there is no room.
        return getCurrentEnchantsOnItem(item) >= getMaxEnchants(item);
    }

    /**
     * True when a combined item holds more enchants than it may.
     */
    public static boolean enchantmentLimitMagician(ItemStack item) {
        // Holding exactly the maximum is allowed here.
        return getCurrentEnchantsOnItem(item) > getMaxEnchants(item);
    }
}
