/*
 * Keeps a mine suit's level and experience in both its NBT and its lore, and defines the
 * found-currency and crystal requirements per level. increaseSuitExp and increaseSuitLevel update
 * the details map, write it into the given SafeNBT and apply that to the item. They then strip the
 * old stat lines with getLoreWithoutStats and insert fresh ones through LoreUtil.addLore, passing
 * this object as the LorePriority. getDetailLore builds the same stat lines for display without
 * touching the item. The loreIndex marker is added as its own line and as a prefix, and lines
 * starting with it or the module's prefix are removed on the next rewrite.
 */
package net.syneren.common.modules.modules.minesuit.upgrade;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minesuit.MineSuit;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.modules.modules.mobsuits.util.DetailType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.LorePriority;
import net.syneren.common.utils.item.LoreUtil;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MineSuitUpgradeHandler implements LorePriority {

	/**
	 * Marker string of colour codes; getLoreWithoutStats drops any line beginning with it, so
	 * lines prefixed with it are replaced on every rewrite.
	 */
	private final static String loreIndex = "§l§a§v§a§l";
	private final MineSuitModule module;

	/**
	 * Mutates the caller's details map: level goes up by one and experience resets to 0. E.g.
	 * level 4 becomes 5, and the experience line shows 0/2500 because neededExperience(6) is
	 * neededGemsFound(5).
	 */
	public ItemStack increaseSuitLevel(MineSuit minesuit, SafeNBT safeNBT, ItemStack item,
	                                   Map<UpgradeDetailType, Long> details) {
		long level = details.getOrDefault(UpgradeDetailType.LEVEL, 1L);
		List<String> suitStats = new ArrayList<>();
		details.put(UpgradeDetailType.LEVEL, level + 1);
		details.put(UpgradeDetailType.EXPERIENCE, 0L);

		// The &e&l highlight is chosen from the old level, so it applies once the old level is 100
		// or more.
		suitStats.add(Util.color(
				this.module.getSettings().getLevelLore().replace("{data}",
						(level >= 100 ? "&e&l" : "") + (level + 1))));

		suitStats.add(Util.color(
				this.module.getSettings().getExperienceLore()
						.replace("{type}", minesuit.getCurrencyPlural())
						.replace("{data}",
								Util.format(0L) + "/" + Util.format(
										neededExperience(level + 2)))));
		suitStats.add(Util.color(
				this.module.getSettings().getProgressLore()
						.replace("{data}", getFancyPercentage(level + 1, 0))));


		suitStats.add(loreIndex);
		UpgradeDetailType.handleItemStack(safeNBT, details);
		item = safeNBT.apply(item);
		ItemStack suitWithoutStats = getLoreWithoutStats(item);
		item = LoreUtil.addLore(suitWithoutStats, suitStats, this);

		return item;
	}

	/**
	 * Display-only stat lines: stored experience against neededGemsFound(level), the same target
	 * the upgrade menu checks on click.
	 */
	public List<String> getDetailLore(MineSuit mineSuit, Map<UpgradeDetailType, Long> details) {
		List<String> suitStats = new ArrayList<>();

		long level = details.getOrDefault(UpgradeDetailType.LEVEL, 1L);
		suitStats.add(Util.color(
				this.module.getSettings().getLevelLore().replace("{data}",
						(level >= 100 ? "&e&l" : "") + level)));

		suitStats.add(Util.color(
				this.module.getSettings().getExperienceLore()
						.replace("{type}", mineSuit.getCurrencyPlural())
						.replace("{data}",
								Util.format(details.get(UpgradeDetailType.EXPERIENCE)) + "/" +
										Util.format(neededExperience(level + 1)))));
		suitStats.add(Util.color(
				this.module.getSettings().getProgressLore()
						.replace("{data}", getFancyPercentage(level, details.getOrDefault(UpgradeDetailType.EXPERIENCE, 0L)))));

		return suitStats;
	}

	/**
	 * Reads the helmet slot, not the hand; 0 means no helmet, while a helmet without a level key
	 * counts as 1.
	 */
	public long getLevel(Member member) {
		if (member.getInventory().getHelmet() == null) {
			return 0;
		}
		Map<UpgradeDetailType, Long> info = UpgradeDetailType.getInfo(member.getInventory().getHelmet());
		return info.getOrDefault(UpgradeDetailType.LEVEL, 1L);
	}

	public ItemStack increaseSuitExp(MineSuit minesuit, SafeNBT safeNBT, ItemStack item,
	                                 Map<UpgradeDetailType, Long> details, long exp) {
		// The target for the current level is neededGemsFound(level), e.g. 2500 at level 5.
		long level = details.getOrDefault(UpgradeDetailType.LEVEL, 1L);
		long neededExp = neededExperience(level + 1);

		long previousExp = details.getOrDefault(UpgradeDetailType.EXPERIENCE, 0L);

		// A suit already exactly at its target is returned untouched, skipping the NBT and lore
		// rewrite.
		if (previousExp == neededExp) {
			return item;
		}

		exp = exp + previousExp;


		List<String> suitStats = new ArrayList<>();
		if (!details.containsKey(UpgradeDetailType.LEVEL)) {
			details.put(UpgradeDetailType.LEVEL, level);
		}
		// Experience is capped at the target, e.g. 2400 stored plus 300 gained gives 2500, after
		// which further calls return early.
		details.put(UpgradeDetailType.EXPERIENCE, Math.min(exp, neededExp));

		suitStats.add(loreIndex + Util.color(
				this.module.getSettings().getLevelLore().replace("{data}",
						(level >= 100 ? "&e&l" : "") + level)));
		suitStats.add(Util.color(
				this.module.getSettings().getExperienceLore()
						.replace("{type}", minesuit.getCurrencyPlural())
						.replace("{data}", Util.format(Math.min(exp, neededExp)) + "/" +
								Util.format(neededExp))));
		suitStats.add(Util.color(
				this.module.getSettings().getProgressLore()
						.replace("{data}", getFancyPercentage(level, Math.min(exp, neededExp)))));

		suitStats.add(loreIndex);
		UpgradeDetailType.handleItemStack(safeNBT, details);
		item = safeNBT.apply(item);
		ItemStack suitWithoutStats = getLoreWithoutStats(item);
		item = LoreUtil.addLore(suitWithoutStats, suitStats, this);

		ItemBuilder itemBuilder = new ItemBuilder(item);
		// The upgrade hint is tagged with loreIndex, and its text also matches the removal rule,
		// so getLoreWithoutStats strips it before the next rewrite instead of stacking copies.
		itemBuilder.addLoreLines(loreIndex, "&a&lRight Click &ato upgrade");

		return itemBuilder.toItemStack();
	}

	/**
	 * Builds a 25-character bar: one gray bar per 4% counting from 0 inclusive, then dark gray
	 * padding up to 25 visible characters. E.g. 50% gives 13 gray and 12 dark gray bars; the label
	 * shows the percentage truncated to an int.
	 */
	public String getFancyPercentage(long currentLevel, long currentExp) {
		StringBuilder b = new StringBuilder();
		float percentage = currentExp * 100f / neededExperience(currentLevel + 1);

		if (percentage == 0) {
			while (org.bukkit.ChatColor.stripColor(b.toString()).length() < 25) {
				b.append(ChatColor.DARK_GRAY).append("|");
			}
		} else {

			for (int i = 0; i <= percentage; i += 4) {
				b.append(ChatColor.GRAY).append("|");
			}

			while (org.bukkit.ChatColor.stripColor(b.toString()).length() < 25) {
				b.append(ChatColor.DARK_GRAY).append("|");
			}
		}


		return Util.color("&f" + (int) percentage + "% &8- " + b.toString());
	}

	/**
	 * Fixed values read by LoreUtil.addLore through the LorePriority interface, together with
	 * increaseIndex below.
	 */
	@Override
	public int getPriority() {
		return 5;
	}

	@Override
	public int getActiveIndex(List<String> lore) {
		if (lore == null) {return -1;}
		for (int i = 0; i < lore.size(); i++) {
			String stripped = lore.get(i).toLowerCase();
			if (stripped.contains(DetailType.LEVEL.getMustContain())) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * With strip set, each line is passed through Util.strip into a new list before the search,
	 * leaving the caller's list unchanged.
	 */
	public int getActiveIndex(List<String> lore, boolean strip) {
		if (strip && lore != null) {
			List<String> newLore = new ArrayList<>();
			for (String s : lore) {
				newLore.add(Util.strip(s));
			}
			return getActiveIndex(newLore);
		}
		return getActiveIndex(lore);
	}

	/**
	 * Edits and re-sets the meta of the given stack itself and returns it; stacks without meta or
	 * lore come back as they are.
	 */
	private ItemStack getLoreWithoutStats(ItemStack suit) {
		if (!suit.hasItemMeta()) {
			return suit;
		}
		List<String> lore = suit.getItemMeta().getLore();
		if (lore == null) {
			return suit;
		}
		lore.removeIf(ll -> ll.startsWith(Util.color(this.module.getSettings().getPrefix())) ||
				ll.startsWith(MineSuitUpgradeHandler.loreIndex) ||
				ChatColor.stripColor(ll).equalsIgnoreCase("Right Click to upgrade"));
		ItemMeta meta = suit.getItemMeta();
		meta.setLore(lore);
		suit.setItemMeta(meta);
		return suit;
	}

	/**
	 * The target for reaching nextLevel is the found-count of the level below it, so
	 * neededExperience(level + 1) equals neededGemsFound(level).
	 */
	private long neededExperience(long nextLevel) {
		return neededGemsFound(nextLevel - 1);
	}

	/**
	 * Tiered multiple of the level: 250 up to 4, 500 for 5–12, 1000 for 13–16, 1500 for 17–19,
	 * 2000 for 20–21, 2500 for 22, 3000 for 23–24 and 4250 from 25; e.g. 12 needs 6000 but 13
	 * needs 13000. Negative levels get Integer.MAX_VALUE.
	 */
	public static long neededGemsFound(long level) {
		if (level >= 0 && level <= 4) {
			return 250 * level;
		} else {
			if (level >= 5 && level <= 12) {
				return 500 * level;
			} else {
				if (level >= 13 && level <= 16) {
					return 1000 * level;
				} else {
					if (level >= 17 && level <= 18) {
						return 1500 * level;
					} else {
						if (level >= 19 && level <= 19) {
							return 1500 * level;
						} else {
							if (level >= 20 && level <= 21) {
								return 2000 * level;
							} else {
								if (level >= 22 && level <= 22) {
									return 2500 * level;
								} else {
									if (level >= 23 && level <= 24) {
										return 3000 * level;
									} else {
										if (level >= 25) {
											return 4250 * level;
										} else {
											return Integer.MAX_VALUE;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 150 crystals per level up to 25, e.g. 3750 at level 25, and Integer.MAX_VALUE above 25.
	 */
	public static int neededUpgradeCost(int level) {
		if (level <= 25) {
			return 150 * level;
		} else {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public int increaseIndex() {
		return 4;
	}

	public MineSuitUpgradeHandler(MineSuitModule module) {
		this.module = module;
	}

	public static String getLoreIndex() {
		return loreIndex;
	}
}
