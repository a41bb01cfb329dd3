// Stands in for the Minecraft server's implementation (CraftBukkit): an enchanting table's inventory (item in slot 0, lapis in slot 1).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EnchantingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class CraftInventoryEnchanting extends CraftInventoryCustom implements EnchantingInventory {
    public CraftInventoryEnchanting(InventoryHolder owner, String title) { super(owner, InventoryType.ENCHANTING, title); }

    public void setItem(ItemStack item) { setItem(0, item); }

    public ItemStack getItem() { return getItem(0); }
}
