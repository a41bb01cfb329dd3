// Stands in for the Minecraft server's implementation (CraftBukkit): a dispenser block.
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Block;
import org.bukkit.block.Dispenser;
import org.bukkit.event.inventory.InventoryType;

public class CraftDispenser extends CraftContainer implements Dispenser {
    public CraftDispenser(Block block) { super(block, InventoryType.DISPENSER); }

    /**
     * Drops one item from the first filled slot above the block; CraftBukkit runs the real
     * dispense and returns true even when empty.
     */
    public boolean dispense() {
        org.bukkit.inventory.Inventory inventory = getInventory();
        for (int i = 0; i < inventory.getSize(); i++) {
            org.bukkit.inventory.ItemStack item = inventory.getItem(i);
            if (item == null) continue;
            org.bukkit.inventory.ItemStack one = item.clone();
            one.setAmount(1);
            if (item.getAmount() > 1) item.setAmount(item.getAmount() - 1);
            else inventory.setItem(i, null);
            world.dropItemNaturally(getLocation().add(0.5, 1, 0.5), one);
            return true;
        }
        return false;
    }
}
