// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public interface Chest extends ContainerBlock {
}
