// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
    ItemStack getItemStack();
    void setItemStack(ItemStack stack);
    void setPickupDelay(int delay);
    boolean isSkipHopperCheck();
    void setSkipHopperCheck(boolean skip);
}
