// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

public interface ContainerBlock extends BlockState, InventoryHolder {
}
