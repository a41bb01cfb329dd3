package net.syneren.common.customenchant.dust;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.customenchant.CustomEnchantTier;

import org.bukkit.inventory.ItemStack;

/**
 * All dusts, filled by EnchantHandler.registerEnchantTier.
 */
public class DustHandler {

    /**
     * Shared and unsynchronized; filled and read without copying.
     */
    public static final List<Dust> all = new ArrayList<>();

    /**
     * Null when no dust of that type is registered for the tier.
     */
    public static ItemStack getDust(DustType type, CustomEnchantTier tier, int amount, int percentage) {
        for (Dust dust : all) {
            // Tiers are compared by identity; the first match wins, so a later duplicate is never
            // returned.
            if (dust.getType() == type && dust.getTier() == tier) {
                return dust.getItem(amount, percentage);
            }
        }
        return null;
    }
}
