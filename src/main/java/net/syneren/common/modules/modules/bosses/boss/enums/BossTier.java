/*
 * Groups boss types into tiers, each with a chat color, display name, icon material and a flag for
 * whether the tier joins the combined random pool.
 */
package net.syneren.common.modules.modules.bosses.boss.enums;

import com.cryptomorin.xseries.XMaterial;

import org.bukkit.ChatColor;

public enum BossTier {

	TIER_1(ChatColor.GOLD, "Magic Mountain", XMaterial.ORANGE_TERRACOTTA, true),
	TIER_2(ChatColor.WHITE, "Viking Village", XMaterial.QUARTZ_PILLAR, true),
	TIER_3(ChatColor.LIGHT_PURPLE, "Crystal Cove", XMaterial.MAGENTA_TERRACOTTA, true),
	TIER_4(ChatColor.GREEN, "Fancy Forest", XMaterial.LIME_TERRACOTTA, true),
	ALL(ChatColor.RED, "Overpowered", XMaterial.REDSTONE_BLOCK, true),
	CHRISTMAS(ChatColor.AQUA, "Christmas", XMaterial.REDSTONE_BLOCK, false),
	HALLOWEEN(ChatColor.RESET, "Halloween", XMaterial.BONE, false),
	;

	/**
	 * Matches either the constant name or the display name, ignoring case, so TIER_1 and magic
	 * mountain both resolve; returns null when nothing matches.
	 */
	public static BossTier fromName(String name) {
		for (BossTier bossTier : CACHE) {
			if (bossTier.name().equalsIgnoreCase(name) || bossTier.getName().equalsIgnoreCase(name))
				return bossTier;
		}
		return null;
	}

	private final ChatColor color;
	private final String name;
	private final XMaterial material;
	/**
	 * True for the four numbered tiers and ALL, false for the two seasonal ones;
	 * BossType.getRandomBoss uses it to keep seasonal bosses out of untargeted picks.
	 */
	private final boolean inAll;

	BossTier(ChatColor color, String name, XMaterial material, boolean inAll) {
		this.color = color;
		this.name = name;
		this.material = material;
		this.inAll = inAll;
	}

	public ChatColor getColor() {
		return color;
	}

	public String getName() {
		return name;
	}

	public XMaterial getMaterial() {
		return material;
	}

	public boolean isInAll() {
		return inAll;
	}

	/**
	 * Declared after the constants, so it holds all seven once the enum is initialized; fromName
	 * scans it.
	 */
	public static final BossTier[] CACHE = BossTier.values();

}
