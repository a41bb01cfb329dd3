/*
 * Models one chest upgrade kind as per-level cost, value and upgrade-time lookups, where each
 * getter prefers an entry in its override map and otherwise uses the subclass's default formula.
 * The maps are handed out mutably by their getters, so filling them changes later lookups, and a
 * non-empty costs map also fixes the level cap.
 */
package net.syneren.common.modules.modules.infinitechest.upgrades;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.utils.item.ItemBuilder;

public abstract class InfiniteChestUpgrade implements NamedIdentifiable {
    private final Map<Integer, Double> costs = new HashMap<>();
    private final Map<Integer, Long> values = new HashMap<>();
    private final Map<Integer, Long> times = new HashMap<>();


    /**
     * Three cost entries give a cap of 3 whatever their keys; no entries give 5.
     */
    public int getMaxLevel() {
        // if we have some preset max level, just return that
        if (!costs.isEmpty()) {
            return costs.size();
        }

        return 5;
    }


    public double getCosts(int level) {
        return costs.getOrDefault(level, getDefaultCosts(level));
    }
    public abstract double getDefaultCosts(int level);

    public long getValue(int level) {
        return values.getOrDefault(level, getDefaultValue(level));
    }
    public abstract long getDefaultValue(int level);

    public long getUpgradeTime(int level) {
        return times.getOrDefault(level, getDefaultUpgradeTime(level));
    }
    public abstract long getDefaultUpgradeTime(int level);

    public abstract ItemBuilder getIcon(int level);

    public boolean isMaxLevel(int level) {
        return level >= getMaxLevel();
    }

    public Map<Integer, Double> getCosts() {
        return costs;
    }

    public Map<Integer, Long> getValues() {
        return values;
    }

    public Map<Integer, Long> getTimes() {
        return times;
    }
}
