// Stands in for the Minecraft server's implementation (CraftBukkit): a hopper block.
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Block;
import org.bukkit.block.Hopper;
import org.bukkit.event.inventory.InventoryType;

public class CraftHopper extends CraftContainer implements Hopper {
    public CraftHopper(Block block) { super(block, InventoryType.HOPPER); }
}
