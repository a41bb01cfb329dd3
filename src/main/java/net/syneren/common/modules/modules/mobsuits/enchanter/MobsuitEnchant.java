/*
 * Prices one enchantment sold for suit armor: from an item's current level of it (0 when absent)
 * it derives the next level's cost and whether the level cap still allows one more.
 */
package net.syneren.common.modules.modules.mobsuits.enchanter;

import java.math.BigDecimal;

import lombok.Data;

import net.syneren.common.customenchant.DefaultEnchantment;

import org.bukkit.inventory.ItemStack;

@Data
public class MobsuitEnchant {

    private final DefaultEnchantment enchantment;
    private final BigDecimal costsPerLevel;
    private final int maxLevel;

    public MobsuitEnchant(DefaultEnchantment enchantment, BigDecimal costsPerLevel, int maxLevel) {
        this.enchantment = enchantment;
        this.costsPerLevel = costsPerLevel;
        this.maxLevel = maxLevel;
    }

    public int getCurrentLevel(ItemStack itemStack) {
        return itemStack.getEnchantments().getOrDefault(enchantment.getEnchantment(), 0);
    }

    public BigDecimal getCosts(ItemStack itemStack) {
        // Cost of the next level, e.g. 100 per level on an item at level 2 gives 100 × 3 = 300.
        return costsPerLevel.multiply(BigDecimal.valueOf(getCurrentLevel(itemStack) + 1));
    }

    public boolean canAddLevel(ItemStack itemStack) {
        return getCurrentLevel(itemStack) < maxLevel;
    }
}
