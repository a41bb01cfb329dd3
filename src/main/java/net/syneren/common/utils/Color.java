/*
 * Eighteen color constants each pair a chat color, a dye color, a legacy data byte and a lowercase
 * name, and build their stained glass, glass pane and terracotta items once when the enum loads.
 * The constructor picks named materials on 1.13 and later, and legacy materials with a data byte
 * before that. Two static helpers turn a chat color into a dye color through a fixed map, or into
 * the first matching constant.
 */
package net.syneren.common.utils;

import com.cryptomorin.xseries.XMaterial;
import com.google.common.collect.Maps;

import java.util.Map;

import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public enum Color {
	WHITE(ChatColor.WHITE, DyeColor.WHITE, (byte) 0, "white"),
	ORANGE(ChatColor.GOLD, DyeColor.ORANGE, (byte) 1,"orange"),
	MAGENTA(ChatColor.DARK_PURPLE, DyeColor.MAGENTA, (byte) 2, "magenta"),
	LIGHT_BLUE(ChatColor.AQUA, DyeColor.LIGHT_BLUE, (byte) 3, "light_blue"),
	YELLOW(ChatColor.YELLOW, DyeColor.YELLOW, (byte) 4, "yellow"),
	LIME(ChatColor.GREEN, DyeColor.LIME, (byte) 5, "lime"),
	PINK(ChatColor.LIGHT_PURPLE, DyeColor.PINK, (byte) 6, "pink"),
	GRAY(ChatColor.DARK_GRAY, DyeColor.GRAY, (byte) 7, "gray"),
	LIGHT_GRAY(ChatColor.GRAY, DyeColor.GRAY, (byte) 8, "light_gray"),
	CYAN(ChatColor.DARK_AQUA, DyeColor.CYAN, (byte) 9, "cyan"),
	PURLE(ChatColor.DARK_PURPLE, DyeColor.PURPLE, (byte) 10, "purple"),
	BLUE(ChatColor.BLUE, DyeColor.BLUE, (byte) 11, "blue"),
	BROWN(ChatColor.BLACK, DyeColor.BROWN, (byte) 12, "brown"),
	GREEN(ChatColor.DARK_GREEN, DyeColor.GREEN, (byte) 13, "green"),
	RED(ChatColor.RED, DyeColor.RED, (byte) 14, "red"),
	BLACK(ChatColor.BLACK, DyeColor.BLACK, (byte) 15, "black"),
	/**
	 * DARK_RED and DARK_BLUE reuse the data bytes of RED and BLUE, so before 1.13 their items are
	 * the same as those colors' items.
	 */
	DARK_RED(ChatColor.DARK_RED, DyeColor.RED, (byte) 14, "dark_red"),
	DARK_BLUE(ChatColor.DARK_BLUE, DyeColor.BLUE, (byte) 11, "dark_blue");

	/**
	 * Filled by the static block at the bottom; enum constants are built before it runs, so
	 * constructors must not use it.
	 */
	private static final Map<ChatColor, DyeColor> chatColorToDyeColor;

	private final ChatColor chatColor;
	private final DyeColor dyeColor;
	private final byte data;
	private final String mcName;
	private final ItemStack stainedGlass;
	private final ItemStack stainedGlassPane;
	private final ItemStack terracotta;

	Color(ChatColor chatColor, DyeColor dyeColor, byte data, String mcName) {
		this.chatColor = chatColor;
		this.dyeColor = dyeColor;
		this.data = data;
		this.mcName = mcName;
		boolean xTest = NMSVersion.isGreaterEqualThan(NMSVersion.v1_13_R1);
		if(xTest) {
			// Material names are built from mcName, e.g. 'light_blue' + '_STAINED_GLASS_PANE';
			// when no material matches, the item is plain stone.
			stainedGlassPane = XMaterial.matchXMaterial(mcName + "_STAINED_GLASS_PANE").orElse(XMaterial.STONE).parseItem();
			stainedGlass = XMaterial.matchXMaterial(mcName + "_STAINED_GLASS").orElse(XMaterial.STONE).parseItem();
			terracotta = XMaterial.matchXMaterial(mcName + "_TERRACOTTA").orElse(XMaterial.STONE).parseItem();
		}else{
			// Before 1.13 the data byte selects the color of the legacy material, and the name
			// '&r' is set on each item.
			stainedGlassPane = new ItemBuilder(Material.STAINED_GLASS_PANE, 1, data).setName("&r").toItemStack();
			stainedGlass = new ItemBuilder(Material.STAINED_GLASS, 1, data).setName("&r").toItemStack();
			terracotta = new ItemBuilder(Material.STAINED_CLAY, 1, data).setName("&r").toItemStack();
		}
	}

	/**
	 * Chat colors not in the map, such as BLACK or a format code like BOLD, give WHITE.
	 */
	public static DyeColor translateChatColorToDyeColor(ChatColor chatColor)
	{
		DyeColor dyeColor = chatColorToDyeColor.get(chatColor);
		if(dyeColor != null ) return dyeColor;
		return DyeColor.WHITE;
	}


	@Nullable
	public static Color fromChatColor(ChatColor color) {
		for(Color c : values()) {
			if(c.chatColor == color) return c;
		}
		return null;
	}

	public ChatColor getChatColor() {
		return chatColor;
	}

	public DyeColor getDyeColor() {
		return dyeColor;
	}

	public byte getData() {
		return data;
	}

	public String getMcName() {
		return mcName;
	}

	public ItemStack getStainedGlass() {
		return stainedGlass;
	}

	public ItemStack getStainedGlassPane() {
		return stainedGlassPane;
	}

	public ItemStack getTerracotta() {
		return terracotta;
	}



	static {
		chatColorToDyeColor = Maps.newHashMap();

		chatColorToDyeColor.put(ChatColor.DARK_GRAY, DyeColor.BLACK);
		chatColorToDyeColor.put(ChatColor.DARK_BLUE, DyeColor.BLUE);
		chatColorToDyeColor.put(ChatColor.AQUA, DyeColor.CYAN);
		chatColorToDyeColor.put(ChatColor.GRAY, DyeColor.GRAY);
		chatColorToDyeColor.put(ChatColor.DARK_GREEN, DyeColor.GREEN);
		chatColorToDyeColor.put(ChatColor.BLUE, DyeColor.LIGHT_BLUE);
		chatColorToDyeColor.put(ChatColor.GREEN, DyeColor.LIME);
		chatColorToDyeColor.put(ChatColor.LIGHT_PURPLE, DyeColor.MAGENTA);
		chatColorToDyeColor.put(ChatColor.GOLD, DyeColor.ORANGE);
		chatColorToDyeColor.put(ChatColor.DARK_PURPLE, DyeColor.PURPLE);
		chatColorToDyeColor.put(ChatColor.DARK_RED, DyeColor.RED);
		chatColorToDyeColor.put(ChatColor.WHITE, DyeColor.WHITE);
		chatColorToDyeColor.put(ChatColor.YELLOW, DyeColor.YELLOW);
		chatColorToDyeColor.put(ChatColor.DARK_AQUA, DyeColor.BLUE);
		chatColorToDyeColor.put(ChatColor.RED, DyeColor.RED);
	}

}
