/*
 * Chest storage-capacity upgrade: 500,000 cost and 30 minutes of upgrade time per level, with
 * capacity growing by 10,000 items per level, shown on a storage minecart icon.
 */
package net.syneren.common.modules.modules.infinitechest.upgrades.type;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgrade;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;

public class InfiniteChestStorageUpgrade extends InfiniteChestUpgrade{

    @Override
    public String getIdentifiableName() {
        return "ichest-upgrade-storage";
    }

    @Override
    public long getDefaultUpgradeTime(int level) {
        // Level 4 takes 120 minutes, returned in milliseconds.
        return TimeUnit.MINUTES.toMillis((level * 30L));
    }

    @Override
    public double getDefaultCosts(int level) {
        // The int product is widened to double, so level 2 yields 1,000,000.0.
        return 500000 * level;
    }

    @Override
    public ItemBuilder getIcon(int level) {
        // Below the cap the capacities go through Util.format and are joined by an arrow; at the
        // cap the raw max-level capacity is printed.
        return new ItemBuilder(Material.STORAGE_MINECART)
                .setName("&e&lStorage Upgrade &7(" + level + "/" + getMaxLevel() + ")")
                .addLoreLines(
                        "",
                        "&7Increase the maximum amount",
                        "&7of items this chest can hold.",
                        "",
                        " &8▪ &fCurrent level: &a" + level,
                        " &8▪ &fCosts: &2$&a" + Util.format(getCosts(level)),
                        isMaxLevel(level)
                                ? " &8▪ &fStorage available: &b" + getValue(getMaxLevel())
                                : " &8▪ &fStorage available: &7" + Util.format(getValue(level)) + " &8"  + "➜" + " &b" + Util.format(getValue(level + 1)),
                        " &8▪ &fUpgrade takes: &e" + DurationFormatter.CONCISE.formatMillis(getUpgradeTime(level))
                );
    }

    @Override
    public long getDefaultValue(int level) {

        // Linear in level: level 1 holds 10,000 and level 5 holds 50,000.
        return 10000L * level;
    }
}
