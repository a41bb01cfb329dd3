// Stand-in for the islands plug-in's upgrades: each level's value.
package net.soltaro.craftiislands.island.upgrades;

public enum IslandUpgrades {
    GENBOXES(new int[]{0, 2, 4, 6, 8, 10});

    private final int[] values;

    IslandUpgrades(int[] values) {
        this.values = values;
    }

    public int getMaxLevel() {
        return values.length - 1;
    }

    public int getValue(int level) {
        return values[Math.max(0, Math.min(level, getMaxLevel()))];
    }
}
