/*
 * Upgrade kinds, each with a display name and a colour code, which getBoosts turns into coloured
 * lore lines. STAR_BONUS gives three lines, LOOT_BONUS plus two kinds chosen by server type, all
 * showing the same value; every other kind gives one line.
 */
package net.syneren.common.spawners.upgrades;

import lombok.RequiredArgsConstructor;
import net.syneren.common.Core;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Util;

import org.jetbrains.annotations.NotNull;

@RequiredArgsConstructor
public enum SpawnerUpgradeType
{
    LOOT_BONUS("Mob Drops", "&6"),
    SPAWN_BONUS("Spawn Amount", "&3"),
    EXP_BONUS("Exp Drops", "&a"),
    HEADS_BONUS("Mobheads Drops", "&d"),
    STAR_BONUS("-", "&d");

    private final String display;

    private final String color;

    /**
     * For example, LOOT_BONUS with 1.5 colours the text "&fBoosts the &6Mob Drops&f by &6x1.5".
     */
    public String[] getBoosts(double value)
    {
        if (this == SpawnerUpgradeType.STAR_BONUS)
        {
            String[] upgrades = new String[3];
            if (Core.getType() == ServerType.PIKA)
            {
                return getBoostLore(value, upgrades, SPAWN_BONUS, EXP_BONUS);
            }
            return getBoostLore(value, upgrades, EXP_BONUS, HEADS_BONUS);
        }
        return new String[]{Util.color("&fBoosts the " + color + display + "&f by " + color + "x" + value)};
    }

    @NotNull
    private String[] getBoostLore(double value, String[] upgrades, SpawnerUpgradeType expBonus, SpawnerUpgradeType headsBonus)
    {
        SpawnerUpgradeType[] values = {LOOT_BONUS, expBonus, headsBonus};
        for (int i = 0; i < values.length; i++)
        {
            SpawnerUpgradeType val = values[i];
            // The text passes through Util.color here, like the single-line case.
            upgrades[i] = Util.color("&fBoosts the " + val.color + val.display + "&f by " + val.color + "x" + value);
        }
        return upgrades;
    }
}
