// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory;

public interface EnchantingInventory extends Inventory {
    void setItem(ItemStack item);
    ItemStack getItem();
}
