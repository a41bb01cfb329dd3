// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
