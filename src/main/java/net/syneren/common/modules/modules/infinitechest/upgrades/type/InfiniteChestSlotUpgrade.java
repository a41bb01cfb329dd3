/*
 * Chest slot-count upgrade: each level costs 1,250,000 per level and takes two hours per level,
 * and getIcon renders the current and next slot count on a chest item.
 */
package net.syneren.common.modules.modules.infinitechest.upgrades.type;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgrade;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;

public class InfiniteChestSlotUpgrade extends InfiniteChestUpgrade{

    @Override
    public String getIdentifiableName() {
        return "ichest-upgrade-slots";
    }

    @Override
    public long getDefaultUpgradeTime(int level) {
        return TimeUnit.HOURS.toMillis((level * 2L));
    }

    @Override
    public double getDefaultCosts(int level) {
        // Level 2 costs 2,500,000; the long product is widened to double.
        return 1250000L * level;
    }

    @Override
    public ItemBuilder getIcon(int level) {
        // Below the cap the lore shows an arrow from this level's slot count to the next; at the
        // cap only the max level's count is shown.
        return new ItemBuilder(Material.CHEST)
                .setName("&e&lSlots Upgrade &7(" + level + "/" + getMaxLevel() + ")")
                .addLoreLines(
                        "",
                        "&7Increase the maximum amount of",
                        "&7available slots in the chest.",
                        "",
                        " &8▪ &fCurrent level: &a" + level,
                        " &8▪ &fCosts: &2$&a" + Util.format(getCosts(level)),
                        isMaxLevel(level)
                                ? " &8▪ &fSlots available: &b" + getValue(getMaxLevel())
                                : " &8▪ &fSlots available: &7" + getValue(level) + " &8"  + "➜" + " &b" + getValue(level + 1),
                        " &8▪ &fUpgrade takes: &e" + DurationFormatter.CONCISE.formatMillis(getUpgradeTime(level))
                );
    }

    @Override
    public long getDefaultValue(int level) {
        // Level 1 gives 4 slots and level 5 gives 28; other levels follow 4 plus 6 per level above
        // 1, so level 3 gives 16.
        if (level == 1) {
            return 4;
        } else if (level == 5) {
            return 28;
        }
        return 4 + (6L * (level - 1));
    }
}
