// Stand-in for a crate: its key item and rewards.
package net.jartex.crates.object;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Crate {

    private final String name;
    private final ItemStack key;
    private final List<CrateItem> items;

    public Crate(String name, ItemStack key, List<CrateItem> items) {
        this.name = name;
        this.key = key;
        this.items = items;
    }

    public String getName() {
        return name;
    }

    public ItemStack getKey() {
        return key.clone();
    }

    public ItemStack getKey(int amount) {
        ItemStack stack = getKey();
        stack.setAmount(amount);
        return stack;
    }

    public List<CrateItem> getItems() {
        return items;
    }
}
