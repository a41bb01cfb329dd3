// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack getResult();
    void setResult(ItemStack newResult);
    Recipe getRecipe();
}
