// Stands in for the Minecraft server's implementation (CraftBukkit): a block that holds items.
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventory;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public abstract class CraftContainer extends CraftBlockState implements InventoryHolder {
    private final InventoryType inventoryType;

    protected CraftContainer(Block block, InventoryType inventoryType) {
        super(block);
        this.inventoryType = inventoryType;
    }

    public Inventory getInventory() { return tile(() -> new CraftInventory(this, inventoryType, inventoryType.getDefaultTitle())); }
}
