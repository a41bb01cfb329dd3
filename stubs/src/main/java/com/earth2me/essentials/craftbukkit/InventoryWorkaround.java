// Stand-in for Essentials' inventory helper: adds items, returning what did not fit by argument index.
package com.earth2me.essentials.craftbukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryWorkaround {

    public static Map<Integer, ItemStack> addItems(Inventory inventory, ItemStack... items) {
        return addOversizedItems(inventory, 0, items);
    }

    /** Fills matching stacks up to maxStack (the item's own maximum when 0 or less), then empty slots. */
    public static Map<Integer, ItemStack> addOversizedItems(Inventory inventory, int oversizedStacks, ItemStack... items) {
        Map<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item == null) {
                continue;
            }
            int max = oversizedStacks > 0 ? oversizedStacks : item.getMaxStackSize();
            int remaining = item.getAmount();
            ItemStack[] contents = inventory.getContents();
            for (int slot = 0; slot < contents.length && remaining > 0; slot++) {
                ItemStack current = contents[slot];
                if (current != null && current.isSimilar(item) && current.getAmount() < max) {
                    int add = Math.min(max - current.getAmount(), remaining);
                    current.setAmount(current.getAmount() + add);
                    inventory.setItem(slot, current);
                    remaining -= add;
                }
            }
            for (int slot = 0; slot < contents.length && remaining > 0; slot++) {
                ItemStack current = inventory.getItem(slot);
                if (current == null || current.getType().name().equals("AIR")) {
                    ItemStack put = item.clone();
                    put.setAmount(Math.min(max, remaining));
                    inventory.setItem(slot, put);
                    remaining -= put.getAmount();
                }
            }
            if (remaining > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(remaining);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
