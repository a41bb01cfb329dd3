// Stand-in for a crate reward (-1 max rewards: no limit).
package net.jartex.crates.object;

import org.bukkit.inventory.ItemStack;

public class CrateItem {

    private final String name;
    private final ItemStack item;
    private final int maxRewardsPossible;

    public CrateItem(String name, ItemStack item, int maxRewardsPossible) {
        this.name = name;
        this.item = item;
        this.maxRewardsPossible = maxRewardsPossible;
    }

    public String getName() {
        return name;
    }

    public ItemStack getItem() {
        return item.clone();
    }

    public int getMaxRewardsPossible() {
        return maxRewardsPossible;
    }
}
