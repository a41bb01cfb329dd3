/*
 * Reads and rewrites the stat block in a suit item's lore: a blank spacer followed by level, kills
 * and progress-bar lines. getSuitInfo parses the stripped lore into DetailType values.
 * increaseSuitExp adds kills, buffers them on the member and levels up when the neededMobKills
 * threshold is reached; it then replaces the old block via getLoreWithoutStats and
 * LoreUtil.addLore. getActiveIndex locates the block by its level line, which every reader and the
 * remover use as the anchor. The most recently constructed instance is exposed through a static
 * accessor.
 */
package net.syneren.common.modules.modules.mobsuits.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.mobsuits.MobsuitsSettings;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.LorePriority;
import net.syneren.common.utils.item.LoreUtil;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MobsuitsUtil implements LorePriority {

    private static final String SUIT_UPDATE_META = "SuitLevelsMeta";
    private static final String SUIT_EXP_META = "SuitsExp";

    /**
     * Set by the constructor and returned by getApi; it is null until an instance is built, and
     * each later construction replaces it.
     */
    private static MobsuitsUtil api;

    private final MobsuitsModule module;

    public MobsuitsUtil(MobsuitsModule module) {
        this.module = module;
        api = this;
    }

    /**
     * Gives the kills needed to reach the given level, in bands. For example, level 3 needs 500 +
     * 1500 = 2000, level 5 needs 5000, level 13 needs 26000 and level 25 needs 187500. Negative
     * levels fall through to Integer.MAX_VALUE.
     */
    public static int neededMobKills(int level) {
        if (level >= 0 && level <= 4) {
            return 500 + (500 * level);
        } else if (level >= 5 && level <= 12) {
            return 1000 * level;
        } else if (level >= 13 && level <= 16) {
            return 2000 * level;
        } else if (level >= 17 && level <= 18) {
            return 3000 * level;
        } else if (level == 19) {
            return 3000 * level;
        } else if (level >= 20 && level <= 21) {
            return 4000 * level;
        } else if (level == 22) {
            return 5000 * level;
        } else if (level >= 23 && level <= 24) {
            return 6000 * level;
        } else if (level >= 25) {
            return 7500 * level;
        }
        return Integer.MAX_VALUE;
    }

    public static int neededUpgradeCost(int level) {
        if (level <= 25) {
            // Level 3 costs 5000 * 2 = 10000 and level 1 costs 0; anything above 25 returns
            // Integer.MAX_VALUE.
            return 5000 * (level - 1);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns null when the update is only buffered, leaving both the item and the details map
     * untouched, so callers must treat null as nothing to write yet.
     */
    public ItemStack increaseSuitExp(MobsuitsMember member, ItemStack item, Map<DetailType, Integer> details, int kills, boolean allowLevelingUp) {
        int currentWaiting = 0;
        if (member != null) {
            // Pending kills from earlier throttled calls are read here and folded into this call's
            // total further down.
            Integer pending = member.getObject(SUIT_EXP_META, Integer.class);
            if (pending != null) {
                currentWaiting = pending;
            }
            // Kills are buffered on the member and only written to the item every 2 seconds
            member.setObject(SUIT_EXP_META, kills + currentWaiting);
            if (member.getLastTicked(SUIT_UPDATE_META) < 2000) {
                return null;
            } else {
                member.setLastTicked(SUIT_UPDATE_META);
            }
        }

        // A suit with no parsed level counts as level 1, and the threshold is the kill count for
        // the next level; at level 1 that is neededMobKills(2) = 1500.
        int level = details.getOrDefault(DetailType.LEVEL, 1);
        int neededKills = neededMobKills(level + 1);
        kills += currentWaiting;

        int previousKills = details.getOrDefault(DetailType.KILLS, 0);
        // The total is this call's kills plus buffered kills plus the kills already shown on the
        // item.
        kills += previousKills;

        List<String> suitStats = new ArrayList<>();

        ItemStack suitWithoutStats = getLoreWithoutStats(item);

        // This blank line is the spacer that getLoreWithoutStats removes along with the stats on
        // the next rewrite.
        suitStats.add(" ");

        MobsuitsSettings settings = module.getSettings();

        // Example: level 1 with 1400 stored kills and 150 new gives 1550, which passes 1500, so
        // the suit becomes level 2 with 50 leftover kills shown against neededMobKills(3) = 2000.
        // Only one level is gained per call, even if the total covers more.
        if (allowLevelingUp && kills >= neededKills) {
            details.put(DetailType.LEVEL, level + 1);
            // Levels of 100 and up get an extra formatting code before the number.
            suitStats.add(Util.color(settings.getLevelLore().replace("{data}", (level >= 100 ? "&e&l" : "") + "" + (level + 1))));
            int leftovers = kills - neededKills;
            int neededNext = neededMobKills(level + 2);
            if (leftovers > 0) {
                details.put(DetailType.KILLS, leftovers);
                float percentage = (leftovers * 100.0f) / neededMobKills(level + 1);
                details.put(DetailType.PROGRESS_BAR, (int) percentage);
                suitStats.add(Util.color(settings.getKillsLore().replace("{data}",
                        Util.format(leftovers) + "/" + Util.format(neededNext))));
                suitStats.add(Util.color(settings.getProgressLore().replace("{data}", getFancyPercentage(level + 1, leftovers))));
            } else {
                details.put(DetailType.KILLS, 0);
                details.put(DetailType.PROGRESS_BAR, 0);
                suitStats.add(Util.color(settings.getKillsLore().replace("{data}",
                        Util.format(0L) + "/" + Util.format(neededNext))));
                suitStats.add(Util.color(settings.getProgressLore().replace("{data}", getFancyPercentage(level + 1, 0))));
            }
        } else {
            // Without leveling allowed, the shown kills are capped at the threshold, which holds
            // the progress bar at 100%.
            if (kills >= neededKills) {
                kills = neededKills;
            }
            suitStats.add(Util.color(settings.getLevelLore().replace("{data}", (level >= 100 ? "&e&l" : "") + "" + level)));
            suitStats.add(Util.color(settings.getKillsLore().replace("{data}",
                    Util.format(kills) + "/" + Util.format(neededKills))));
            suitStats.add(Util.color(settings.getProgressLore().replace("{data}", getFancyPercentage(level, kills))));
        }

        if (member != null) {
            // Buffered kills have now been written into the stats, so the buffer is cleared to
            // avoid counting them twice.
            member.removeObject(SUIT_EXP_META);
        }

        return LoreUtil.addLore(suitWithoutStats, suitStats, this);
    }

    // Removes the blank spacer line and every stat line that follows it
    private ItemStack getLoreWithoutStats(ItemStack pickaxe) {
        if (pickaxe.hasItemMeta() || pickaxe.getItemMeta().hasLore()) {
            List<String> lore = pickaxe.getItemMeta().getLore();
            // The level line, found in stripped lore, anchors the block; the line just above it is
            // taken to be the spacer.
            int activeIndex = getActiveIndex(lore, true);
            if (activeIndex != -1) {
                lore.remove(activeIndex - 1);
                for (int index = activeIndex - 1; index < lore.size(); index++) {
                    String loreLine = lore.get(index).toLowerCase();

                    for (DetailType type : DetailType.CACHE) {
                        if (loreLine.contains(type.getMustContain())) {
                            lore.remove(index);
                            // Stepping back after a removal makes the next pass re-read the line
                            // that shifted into this slot.
                            index = index - 1;
                        }
                    }
                }
            }
            ItemMeta meta = pickaxe.getItemMeta();
            meta.setLore(lore);
            pickaxe.setItemMeta(meta);
        }
        return pickaxe;
    }

    public String getFancyPercentage(int currentLevel, int currentExp) {
        StringBuilder b = new StringBuilder();

        // The bar is measured against the kills for the next level, so getFancyPercentage(2, 50)
        // gives 50 * 100 / 2000 = 2.5%, shown as 2%.
        float percentage = (currentExp * 100.0f) / neededMobKills(currentLevel + 1);

        // At exactly 0 the bar is all 25 dark segments, since the loop below would draw one light
        // segment for i = 0.
        if (percentage == 0) {
            while (ChatColor.stripColor(b.toString()).length() < 25) {
                b.append(ChatColor.DARK_GRAY).append("|");
            }
        } else {
            // One light bar is drawn per started 4 percent, counting from 0. At 10% the loop runs
            // for 0, 4 and 8, giving 3 light bars and then 22 dark ones to fill the 25-bar width.
            for (int i = 0; i <= percentage; i = i + 4) {
                b.append(ChatColor.GRAY).append("|");
            }
            while (ChatColor.stripColor(b.toString()).length() < 25) {
                b.append(ChatColor.DARK_GRAY).append("|");
            }
        }

        // The text is the whole-number percentage, a dash and the bar, colored through Util.color.
        return Util.color("&f" + (int) percentage + "% &8- " +
                b.toString());
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public int getActiveIndex(List<String> lore) {
        if (lore == null) {
            return -1;
        }

        for (int i = 0; i < lore.size(); i++) {
            String stripped = lore.get(i).toLowerCase();
            // DetailType markers are lowercase, so the line is lowercased first, and the first
            // line containing the level marker wins.
            if (stripped.contains(DetailType.LEVEL.getMustContain())) {
                return i;
            }
        }

        return -1;
    }

    public int getActiveIndex(List<String> lore, boolean strip) {
        // Without strip, or with null lore, this is the plain search. Otherwise the search runs on
        // a copy with each line passed through Util.strip, leaving the given list unchanged.
        if (!strip || lore == null) return getActiveIndex(lore);
        List<String> newLore = new ArrayList<>();
        for (String s : lore) {
            newLore.add(Util.strip(s));
        }
        return getActiveIndex(newLore);
    }

    public int getSuitInfo(ItemStack suitHelmet, DetailType detailType) {
        if (!suitHelmet.hasItemMeta() || !suitHelmet.getItemMeta().hasLore()) {
            return -1;
        }
        int activeIndex = getActiveIndex(suitHelmet.getItemMeta().getLore(), true);
        if (activeIndex == -1) {
            return -1;
        }
        List<String> lore = suitHelmet.getItemMeta().getLore();

        // The detail's id is its offset below the level line: 0 for level, 1 for kills and
        // experience, 2 for the progress bar.
        int singleIndex = activeIndex + detailType.getId();
        if (singleIndex >= lore.size()) {
            return -1;
        }

        String loreLine = Util.strip(lore.get(singleIndex)).toLowerCase();

        // The line at that offset must carry the detail's marker, otherwise -1 is returned. The
        // method also returns -1 for missing lore, a missing level line, an offset past the end
        // and an unparsable number.
        if (!loreLine.contains(detailType.getMustContain()))
            return -1;

        // The first two characters are dropped before the detail's parser splits the rest.
        String subStringed = loreLine.substring(2);

        String fresh = detailType.onStripped(subStringed);

        try {
            return Integer.parseInt(fresh);
        } catch (NumberFormatException exception) {
            return -1;
        }
    }

    public Map<DetailType, Integer> getSuitInfo(ItemStack suitHelmet) {
        if (suitHelmet.hasItemMeta() && suitHelmet.getItemMeta().hasLore()) {
            List<String> strippedLore = new ArrayList<>();
            for (String s : suitHelmet.getItemMeta().getLore()) {
                strippedLore.add(Util.strip(s));
            }
            return getSuitInfo(strippedLore);
        }
        // With no lore this returns an empty map through the list overload.
        return getSuitInfo((List<String>) null);
    }

    public Map<DetailType, Integer> getSuitInfo(List<String> strippedLore) {
        Map<DetailType, Integer> details = new HashMap<>();

        if (strippedLore == null) {
            return details;
        }

        int activeIndex = getActiveIndex(strippedLore);

        if (activeIndex == -1) {
            // No level line means no stat block, so nothing is parsed even if other lines match a
            // marker.
            return new HashMap<>();
        }

        String strippedPrefix = Util.strip(module.getSettings().getPrefix());

        // Every line from the level line to the end is checked against each marker. One line may
        // fill more than one detail, and a later matching line overwrites an earlier value of the
        // same type.
        for (int index = activeIndex; index < strippedLore.size(); index++) {
            String loreLine = strippedLore.get(index).toLowerCase();

            for (DetailType type : DetailType.CACHE) {
                if (loreLine.contains(type.getMustContain())) {
                    // The configured prefix is stripped and then removed from the line before
                    // parsing.
                    String subStringed = loreLine.replace(strippedPrefix, "");
                    String fresh = type.onStripped(subStringed);
                    int amount;
                    try {
                        amount = Integer.parseInt(fresh);
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                        // A line that matches a marker but has no readable number records 0 for
                        // that detail instead of being skipped.
                        amount = 0;
                    }
                    details.put(type, amount);
                }
            }
        }

        return details;
    }

    /**
     * increaseSuitExp writes four lines in every branch: spacer, level, kills and progress.
     */
    @Override
    public int increaseIndex() {
        return 4;
    }

    public static MobsuitsUtil getApi() {
        return api;
    }

    public interface ReformatDetail {
        /**
         * Each DetailType constant implements this to turn a stripped, lowercased lore line into
         * the digits to parse.
         */
        String onStripped(String toBeStripped);
    }

}
