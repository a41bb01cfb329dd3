// Stands in for the Minecraft server's implementation (CraftBukkit): a furnace block.
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.event.inventory.InventoryType;

public class CraftFurnace extends CraftContainer implements Furnace {
    public CraftFurnace(Block block) { super(block, InventoryType.FURNACE); }

    private short burnTime, cookTime;

}
