/*
 * Fixed list of mcMMO skills, each carrying a display name, a color code, a menu slot and an icon
 * material. The display name is the key everywhere: lookups match it case-insensitively, SKILLS
 * exposes the names in declaration order, and ExperienceAPI calls pass it as the skill. getIcon
 * and getGem build the menu and gem items from these fields.
 */
package net.syneren.common.modules.modules.mcmmo.manager;

import com.cryptomorin.xseries.XMaterial;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("all")
public enum Skill {

	MINING("Mining", "&b&l", 1, XMaterial.DIAMOND_PICKAXE),
	WOODCUTTING("Woodcutting", "&6", 2, XMaterial.IRON_AXE),
	HERBALISM("Herbalism", "&a", 3, XMaterial.DIAMOND_HOE),
	FISHING("Fishing", "&9", 4, XMaterial.FISHING_ROD),
	EXCAVATION("Excavation","&7", 5, XMaterial.DIAMOND_SHOVEL),
	ALCHEMY("Alchemy", "&9", 6, XMaterial.POTION),
	ARCHERY("Archery", "&e", 7, XMaterial.BOW),
	SWORDS("Swords", "&c", 11, XMaterial.DIAMOND_SWORD),
	AXES("Axes", "&4", 12, XMaterial.DIAMOND_AXE),
	TAMING("Taming", "&3", 13, XMaterial.BONE),
	REPAIR("Repair", "&2", 14, XMaterial.IRON_BLOCK),
	ACROBATICS("Acrobatics", "&5", 15, XMaterial.DIAMOND_BOOTS);

	/**
	 * Built from values() at class load, in declaration order.
	 */
	public static final List<String> SKILLS = Arrays.stream(values()).map(Skill::getName).collect(Collectors.toList());

	private String name;
	private String color;
	private int slot;
	private XMaterial material;

	Skill(String name, String color, int slot, XMaterial material) {
		this.name = name;
		this.color = color;
		this.slot = slot;
		this.material = material;
	}

	@SuppressWarnings("all")
	public Material getMaterial() {
		return material.parseMaterial();
	}

	/**
	 * Returns null rather than throwing when no name matches, so isSkill is only a null check on
	 * this result.
	 */
	public static Skill getSkill(String string) {
		for (Skill s : values()) {
			if (s.getName().equalsIgnoreCase(string)) {
				return s;
			}
		}
		return null;
	}

	public static boolean isSkill(String string) {
		return getSkill(string) != null;
	}

	public ItemStack getIcon(McmmoMember target) {
		ItemBuilder builder = new ItemBuilder(material);
		builder.setName(getColor() + "&l" + getName());
		builder.addLoreLine("");
		// The level and cap are read live from the member each time an icon is built.
		builder.addLoreLine("  &b&l◆ &fLevel: &c" + Util.format(target.getLevel(this)) + "/" + Util.format(target.getLevelCap(this)));
		builder.addLoreLine("  &b&l◆ &fCredits: &c" + Util.format(target.getMcmmoCredits()));
		builder.addLoreLine("");
		builder.addLoreLine("&b&l➜ &fClick to assign levels to " + getName());
		return builder.toItemStack();
	}

	public ItemStack getGem(int levels) {
		// The level line is pluralised: 1 gives +1 Level, while 2 gives +2 Levels.
		return Item.getItem(Material.GLOWSTONE_DUST, "&e&lSkill Gem&7 (Right Click)", Arrays.asList(
				"&eSkill&7 " + getName(),
				"&e+" + Util.format(levels) + " Level" + (levels == 1 ? "" : "s"),
				"&7Increases mcMMO skill level."
		));
	}

	public String getName() {
		return name;
	}

	public String getColor() {
		return color;
	}

	public int getSlot() {
		return slot;
	}
}
