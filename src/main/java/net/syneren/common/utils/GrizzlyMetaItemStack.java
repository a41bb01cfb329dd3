/*
 * Extends Essentials item parsing so enchantment names known to the plugin's enchant handler are
 * applied as custom enchantments. Names it does not know are passed to the standard Essentials
 * handling. A known name the sender lacks permission for is skipped with no effect.
 */
package net.syneren.common.utils;

import com.earth2me.essentials.CommandSource;
import com.earth2me.essentials.I18n;
import com.earth2me.essentials.MetaItemStack;

import java.util.Locale;

import net.syneren.common.Core;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.ess3.api.IEssentials;

import org.bukkit.inventory.ItemStack;

public class GrizzlyMetaItemStack extends MetaItemStack {

	public GrizzlyMetaItemStack(ItemStack stack) {
		super(stack);
	}

	@Override
	public void parseEnchantmentStrings(CommandSource sender, boolean allowUnsafe, String[] split, IEssentials ess)
			throws Exception {
		GrizzlyEnchant enchantment = Core.getEnchantHandler().getGrizzlyEnchant(split[0]);
		if (enchantment != null && hasMetaPermission(sender,
				"enchantments." + enchantment.getName().toLowerCase(Locale.ENGLISH), false, false, ess)) {
			// -1 marks a level that is absent or not a number, which the check below turns into
			// the maximum level.
			int level = -1;
			if (split.length > 1) {
				try {
					level = Integer.parseInt(split[1]);
				} catch (NumberFormatException ignored) {
				}
			}

			// Without allowUnsafe, a level above the maximum is clamped: "10" with a maximum of 5
			// gives 5. A parsed 0 passes through and removes the enchantment.
			if (level < 0 || (!allowUnsafe && level > enchantment.getMaxLevel())) {
				level = enchantment.getMaxLevel();
			}

			addEnchantment(enchantment, level);
		} else if (enchantment == null) {
			super.parseEnchantmentStrings(sender, allowUnsafe, split, ess);
		}
	}

	private void addEnchantment(GrizzlyEnchant enchant, int level) throws Exception {
		if (enchant == null) {
			throw new Exception(I18n.tl("enchantmentNotFound", new Object[0]));
		} else {
			try {
				// A level of zero or less removes the enchantment; any failure is rethrown with
				// the enchantment name prefixed.
				if (level <= 0) {
					enchant.removeEnchantment(getItemStack());
				} else {
					enchant.enchant(level, getItemStack());
				}
			} catch (Exception ex) {
				throw new Exception("Enchantment " + enchant.getName() + ": " + ex.getMessage(), ex);
			}
		}
	}
}
