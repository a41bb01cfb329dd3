// Stands in for the Minecraft server's implementation (CraftBukkit): a chest block.
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.event.inventory.InventoryType;

public class CraftChest extends CraftContainer implements Chest {
    public CraftChest(Block block) { super(block, InventoryType.CHEST); }

}
