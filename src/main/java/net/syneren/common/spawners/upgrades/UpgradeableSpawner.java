/*
 * Spawner with an upgrade level, capped by default at 15, and a list of active upgrades that
 * getBoostedValue reads to find multipliers.
 */
package net.syneren.common.spawners.upgrades;

import java.util.List;
import java.util.Map;

import net.syneren.common.spawners.Spawner;

public interface UpgradeableSpawner extends Spawner
{
    default int getMaxUpgradeLevel()
    {
        return 15;
    }

    int getUpgradeLevel();

    void setUpgradeLevel(int level);

    default void increaseLevel()
    {
        setUpgradeTypes(null);
        setUpgradeLevel(getUpgradeLevel() + 1);
        setNeedsSaving(true);
    }

    Map<Integer, AbstractSpawnerUpgrade> getUpgrades();

    default boolean hasUpgradeLevel(int level)
    {
        // The check is inclusive, so upgrade level 3 also counts as having levels 1 and 2.
        return getUpgradeLevel() >= level;
    }

    List<AbstractSpawnerUpgrade> getUpgradeTypes();

    void setUpgradeTypes(List<AbstractSpawnerUpgrade> upgradeTypes);

    /**
     * Returns the largest boost among upgrades of this type or STAR_BONUS, never below 1. For
     * example, SPAWN_BONUS 1.5 plus STAR_BONUS 2.0 gives 2.0 for SPAWN_BONUS, while a LOOT_BONUS
     * query with only the 1.5 upgrade gives 1.
     */
    default double getBoostedValue(SpawnerUpgradeType type)
    {
        double multiplier = 1;
        for (AbstractSpawnerUpgrade upgradeType : getUpgradeTypes())
        {
            if ((upgradeType.getType() == type || upgradeType.getType() == SpawnerUpgradeType.STAR_BONUS) && upgradeType.getBoost() > multiplier)
            {
                multiplier = upgradeType.getBoost();
            }
        }
        return multiplier;
    }
}
