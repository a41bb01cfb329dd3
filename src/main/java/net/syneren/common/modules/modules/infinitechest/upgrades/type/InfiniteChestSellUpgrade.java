/*
 * Sell-cooldown upgrade: each level costs 2,000,000 per level, takes two hours per level to apply
 * and lowers the wait between sells in the chest, with getIcon turning those numbers into a clock
 * item for display.
 */
package net.syneren.common.modules.modules.infinitechest.upgrades.type;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgrade;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;

public class InfiniteChestSellUpgrade extends InfiniteChestUpgrade {
    @Override
    public String getIdentifiableName() {
        return "ichest-upgrade-sell";
    }

    @Override
    public long getDefaultUpgradeTime(int level) {
        // Level 3 gives 6 hours, returned in milliseconds.
        return TimeUnit.HOURS.toMillis((level * 2L));
    }

    @Override
    public double getDefaultCosts(int level) {
        return 2000000 * level;
    }

    @Override
    public ItemBuilder getIcon(int level) {
        // Values are minutes, so they are converted to milliseconds before formatting; below the
        // cap the lore shows current and next-level cooldown, at the cap only the max-level
        // cooldown.
        return new ItemBuilder(Material.WATCH)
                .setName("&e&lSell Timer Upgrade &7(" + level + "/" + getMaxLevel() + ")")
                .addLoreLines(
                        "",
                        "&7Decrease the time you need to",
                        "&7wait between selling in this chest.",
                        "",
                        " &8▪ &fCurrent level: &a" + level,
                        " &8▪ &fCosts: &2$&a" + Util.format(getCosts(level)),
                        isMaxLevel(level)
                                ? " &8▪ &fSell Timer: &b" + DurationFormatter.CONCISE.formatMillis(TimeUnit.MINUTES.toMillis(getValue(getMaxLevel())))
                                : " &8▪ &fSell Timer: &7" + DurationFormatter.CONCISE.formatMillis(TimeUnit.MINUTES.toMillis(getValue(level))) + " &8" + "➜" + " &b" + DurationFormatter.CONCISE.formatMillis(TimeUnit.MINUTES.toMillis(getValue(level + 1))),
                        " &8▪ &fUpgrade takes: &e" + DurationFormatter.CONCISE.formatMillis(getUpgradeTime(level))
                );
    }

    @Override
    public long getDefaultValue(int level) {
        // Starts at 240 minutes and drops 30 per level above 1: level 1 is 240, level 5 is 240 -
        // 120 = 120; any level of 1 or below gets 240.
        int minutesCooldown = 240;
        if (level > 1) {
            minutesCooldown = minutesCooldown - (30 * (level - 1));
        }
        return minutesCooldown;
    }
}
