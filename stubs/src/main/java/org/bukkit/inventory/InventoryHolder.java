// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
