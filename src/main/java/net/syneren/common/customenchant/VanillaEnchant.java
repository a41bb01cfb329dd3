/*
 * Wraps each Bukkit vanilla enchantment in an enum constant with a display name and a CEType item
 * category, so vanilla enchants can be handled through the same GrizzlyVanillaEnchant methods as
 * custom ones. Both level limits start at Bukkit's maximum level. register then replaces them with
 * any values from the enchant config and registers the constant with the enchant handler. These
 * limits live on the constants, so they are shared by every caller. enchant applies the Bukkit
 * enchantment, hides the vanilla tooltip and writes or updates a gray lore line. getLevel,
 * hasEnchantment and removeEnchantment find the enchant again through that lore line.
 */
package net.syneren.common.customenchant;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.core.CoreUtils;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.LoreUtil;

import org.apache.commons.lang3.text.WordUtils;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public enum VanillaEnchant implements GrizzlyVanillaEnchant {

	/**
	 * Explicit names appear only where automatic capitalization would be wrong: capitalizeFully
	 * would turn BANE_OF_ARTHROPODS into "Bane Of Arthropods".
	 */
	AQUA_AFFINITY(Enchantment.WATER_WORKER, CEType.ARMOR), BANE_OF_ARTHROPODS("Bane of Arthropods",
			Enchantment.DAMAGE_ARTHROPODS, CEType.WEAPON), BLAST_PROTECTION(Enchantment.PROTECTION_EXPLOSIONS,
					CEType.ARMOR), DEPTH_STRIDER(Enchantment.DEPTH_STRIDER,
							CEType.BOOTS), EFFICIENCY(Enchantment.DIG_SPEED, CEType.TOOL), FEATHER_FALLING(
									Enchantment.PROTECTION_FALL,
									CEType.BOOTS), FIRE_ASPECT(Enchantment.FIRE_ASPECT, CEType.WEAPON),
	FIRE_PROTECTION(Enchantment.PROTECTION_FIRE, CEType.ARMOR), FLAME(Enchantment.ARROW_FIRE,
			CEType.BOW), FORTUNE(Enchantment.LOOT_BONUS_BLOCKS, CEType.TOOL), INFINITY(Enchantment.ARROW_INFINITE,
					CEType.BOW), KNOCKBACK(Enchantment.KNOCKBACK, CEType.WEAPON), LOOTING(Enchantment.LOOT_BONUS_MOBS,
							CEType.WEAPON), LUCK_OF_THE_SEA("Luck of the Sea", Enchantment.LUCK,
									CEType.FISHING_ROD), LURE(Enchantment.LURE, CEType.FISHING_ROD), POWER(
											Enchantment.ARROW_DAMAGE,
											CEType.BOW), PROJECTILE_PROTECTION(Enchantment.PROTECTION_PROJECTILE,
													CEType.ARMOR), PROTECTION(Enchantment.PROTECTION_ENVIRONMENTAL,
															CEType.ARMOR), PUNCH(Enchantment.ARROW_KNOCKBACK,
																	CEType.BOW), RESPIRATION(Enchantment.OXYGEN,
																			CEType.HELMET), SHARPNESS(
																					Enchantment.DAMAGE_ALL,
																					CEType.WEAPON), SILKTOUCH(
																							Enchantment.SILK_TOUCH,
																							CEType.TOOL), SMITE(
																									Enchantment.DAMAGE_UNDEAD,
																									CEType.WEAPON), UNBREAKING(
																											Enchantment.DURABILITY,
																											CEType.ALL), THORNS(
																													Enchantment.THORNS,
																													CEType.ARMOR);

	public static VanillaEnchant[] CACHE = values();

	private final String name;
	/**
	 * These start at the Bukkit maximum level and are replaced by register from the config.
	 */
	private int maxCombineLevel;
	private int maxLevel;
	private Enchantment enchantment;
	private final CEType type;
	private String noSpaceName;

	/**
	 * Passes a null name, so the name is built from the constant's own name.
	 */
	VanillaEnchant(Enchantment enchantment, CEType type) {
		this(null, enchantment, enchantment.getMaxLevel(), enchantment.getMaxLevel(), type);
	}

	/**
	 * Reaches the four-argument constructor first and sets the enchantment afterwards, because
	 * that constructor does not take one.
	 */
	VanillaEnchant(String name, Enchantment enchantment, CEType type) {
		this(name, enchantment.getMaxLevel(), enchantment.getMaxLevel(), type);
		this.enchantment = enchantment;
	}

	VanillaEnchant(String name, Enchantment enchantment, int maxCombineLevel, int maxLevel, CEType type) {
		this(name, maxCombineLevel, maxLevel, type);
		this.enchantment = enchantment;
	}

	VanillaEnchant(String name, int maxCombineLevel, int maxLevel, CEType type) {
		// Example: BLAST_PROTECTION becomes "Blast Protection", and SILKTOUCH becomes "Silktouch".
		this.name = name != null ? name : WordUtils.capitalizeFully(name().replace("_", " "));
		this.maxCombineLevel = maxCombineLevel;
		this.maxLevel = maxLevel;
		this.type = type;
	}

	public static VanillaEnchant getByName(String name) {
		return CoreUtils.getNameable(name, CACHE);
	}

	/**
	 * Matches on the numeric enchantment id and returns null when no constant wraps the given
	 * enchantment.
	 */
	public static VanillaEnchant getByEnchant(Enchantment enchantment) {
		for (VanillaEnchant vanillaEnchant : CACHE) {
			if (vanillaEnchant.getEnchantment().getId() == enchantment.getId()) {
				return vanillaEnchant;
			}
		}
		return null;
	}

	public void register() {
		Config config = Core.getEnchantHandler().getConfig();
		int maxCombineLevel = this.maxCombineLevel;
		int maxLevel = this.maxLevel;
		// Config keys use the display name with its spaces, e.g. VanillaEnchantments.Blast
		// Protection.max-level; a missing key keeps the current limit.
		if (config.contains("VanillaEnchantments." + name)) {
			if (config.contains("VanillaEnchantments." + name + ".max-combine-level")) {
				maxCombineLevel = config.getInt("VanillaEnchantments." + name + ".max-combine-level");
			}
			if (config.contains("VanillaEnchantments." + name + ".max-level")) {
				maxLevel = config.getInt("VanillaEnchantments." + name + ".max-level");
			}
		}
		// Both limits are stored before registerEnchant so the handler sees the configured values.
		setMaxCombineLevel(maxCombineLevel);
		setMaxLevel(maxLevel);
		Core.getEnchantHandler().registerEnchant(this);
	}

	/**
	 * Adds an enchant when its category shares at least one material with the given category; the
	 * set removes duplicates when several materials match.
	 */
	public static Collection<VanillaEnchant> getByAnyType(CEType ceType) {
		Set<VanillaEnchant> enchants = Sets.newHashSet();
		for (VanillaEnchant enchantments : CACHE) {
			for (org.bukkit.Material material : enchantments.getType().getItems()) {
				if (ceType.getItems().contains(material)) {
					enchants.add(enchantments);
				}
			}
		}
		return enchants;
	}

	@Override
	public boolean isEnchantmentItem(String strippedDisplayName) {
		// A prefix match, so the stripped display name only needs to begin with this enchant's
		// name.
		return strippedDisplayName.startsWith(getName());
	}

	@Override
	public String getNoSpaceName() {
		// Built on first use and cached, since the name never changes.
		if (noSpaceName == null) {
			this.noSpaceName = getName().replace(" ", "");
		}
		return noSpaceName;
	}

	@Override
	public int getPriority() {
		return 2;
	}

	@Override
	public int getActiveIndex(List<String> lore) {
		int index = 0;
		for (String loreLine : lore) {
			if (containsEnchantment(loreLine)) {
				return index;
			}
			++index;
		}
		return -1;
	}

	@Override
	public String getEnchantLore(int level) {
		// Example: level 3 gives the name followed by "3", or the Roman.numeralOf form when
		// CECommon.ROMAN is set.
		String levelFormat = String.valueOf(level);
		if (CECommon.ROMAN) {
			levelFormat = Roman.numeralOf(level);
		}
		return Util.color("&7" + name + " " + levelFormat);
	}

	@Override
	public boolean hasEnchantment(ItemStack enchantedItem) {
		// A null item, or one without lore, counts as not enchanted.
		if (enchantedItem != null) {
			if (enchantedItem.hasItemMeta() && enchantedItem.getItemMeta().hasLore()) {
				for (String lore : enchantedItem.getItemMeta().getLore()) {
					if (containsEnchantment(lore)) {
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}

	@Override
	public boolean acceptsItem(ItemStack itemToBeEnchanted) {
		// Accepts an item only when its material is in this enchant's category.
		return getType().getItems().contains(itemToBeEnchanted.getType());
	}

	@Override
	public ItemStack enchant(int level, ItemStack itemToBeEnchanted) {
		// addUnsafeEnchantment allows levels above Bukkit's own maximum, so configured limits
		// higher than vanilla still apply.
		itemToBeEnchanted.addUnsafeEnchantment(getEnchantment(), level);
		itemToBeEnchanted = Item.hideEnchantments(itemToBeEnchanted);
		String full = getEnchantLore(level);
		// When the item already has this enchant's lore line, that line is replaced rather than
		// adding a second one.
		if (itemToBeEnchanted.hasItemMeta() && itemToBeEnchanted.getItemMeta().hasLore()) {
			int enchantIndex = getActiveIndex(itemToBeEnchanted.getItemMeta().getLore());
			if (enchantIndex != -1) {
				return LoreUtil.setLore(itemToBeEnchanted, enchantIndex, full);
			}
		}
		return LoreUtil.addLore(itemToBeEnchanted, full, this);
	}

	@Override
	public ItemStack removeEnchantment(ItemStack item) {
		List<String> newLore = new ArrayList<>();
		ItemMeta meta = item.getItemMeta();
		// Assumes the item has lore; only this enchant's own lines are removed.
		for (String lore : item.getItemMeta().getLore()) {
			if (!containsEnchantment(lore)) {
				newLore.add(lore);
			}
		}
		meta.setLore(newLore);
		item.setItemMeta(meta);
		// Removes the Bukkit enchantment as well as its lore line.
		item.removeEnchantment(enchantment);
		return item;
	}

	@Override
	public String getBookDisplayName(CustomEnchantTier tier, int level) {
		// Without a tier the title shows only the bold, underlined name, with no color and no
		// level.
		if (tier == null) {
			return "§l§n" + name;
		}
		return tier.getColor() + "§l§n" + name + " " + level;
	}

	@Override
	public ItemStack makeEnchantmentBook(CustomEnchantTier tier, int level, int success, int destroy) {
		// The lower clamp runs first and the upper clamp second: a level of 7 with a maxLevel of 5
		// becomes 5, and a level of 0 becomes 1.
		if (level < 1) {
			level = 1;
		}
		if (level > maxLevel) {
			level = maxLevel;
		}
		// Success and destroy rates are only capped at 100; they are not clamped from below.
		if (success > 100) {
			success = 100;
		}
		if (destroy > 100) {
			destroy = 100;
		}
		ItemStack book = new ItemStack(org.bukkit.Material.ENCHANTED_BOOK);
		ItemMeta meta = book.getItemMeta();
		meta.setDisplayName(getBookDisplayName(tier, level));
		List<String> newLore = new ArrayList<>();
		newLore.add(Util.color("&7Place book on item to enchant"));
		newLore.add("");
		newLore.add(Util.color("   &a◆ " + success + "% Success Rate"));
		newLore.add(Util.color("   &c◆ " + destroy + "% Destroy Rate"));
		newLore.add("");
		newLore.add(Util.color("   &e◆&f Target:&c " + getType().getName() + " enchantment"));
		newLore.add("");
		meta.setLore(newLore);
		book.setItemMeta(meta);
		return book;
	}

	@Override
	public int getLevel(String loreLine, boolean loreIsStripped) {
		int max = getMaxLevel();
		// The larger of the two limits is used, so with maxLevel 5 and maxCombineLevel 7, lore up
		// to level 7 is read.
		if (getMaxCombineLevel() > max) {
			max = getMaxCombineLevel();
		}
		return CECommon.getLevel(loreLine, loreIsStripped, getName(), max);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getMaxCombineLevel() {
		return maxCombineLevel;
	}

	@Override
	public int getMaxLevel() {
		return maxLevel;
	}

	@Override
	public Enchantment getEnchantment() {
		return enchantment;
	}

	public CEType getType() {
		return type;
	}

	public void setMaxCombineLevel(int maxCombineLevel) {
		this.maxCombineLevel = maxCombineLevel;
	}

	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}
}
