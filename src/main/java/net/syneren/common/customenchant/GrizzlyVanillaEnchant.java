package net.syneren.common.customenchant;

import org.bukkit.enchantments.Enchantment;

/**
 * A GrizzlyEnchant backed by a Bukkit enchantment. getGrizzlyEnchant matches Essentials
 * enchantment names to it through getEnchantment, and skips it when that returns null.
 */
public interface GrizzlyVanillaEnchant extends GrizzlyEnchant {

	/**
	 * Returns the enchantment that the grizzly enchant is referencing to
	 * @return the enchant
	 */
	Enchantment getEnchantment();

	/**
	 * Returns the maxlevel to be combined
	 *
	 * @return a integer of how high the enchant can be combined / crafted
	 */
	int getMaxCombineLevel();

}
