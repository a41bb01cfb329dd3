package net.syneren.common.utils.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * The 2x2 crafting grid of a player's own inventory: grid slots 0 to 3 and the result. While the
 * player has another inventory open the grid is not there, so it reads as empty and writes do
 * nothing.
 */
public class CraftingInventoryImpl implements CraftingInventory {

    private final Player owner;

    public CraftingInventoryImpl(Player owner) {
        this.owner = owner;
    }

    private Inventory grid() {
        Inventory top = owner.getOpenInventory().getTopInventory();
        // The top inventory is of type CRAFTING only while just the player's own inventory is
        // open.
        return top != null && top.getType() == InventoryType.CRAFTING ? top : null;
    }

    @Override
    public Player getOwner() {
        return owner;
    }

    @Override
    public ItemStack[] getItems() {
        ItemStack[] items = new ItemStack[4];
        // Grid slots only; the result is left out.
        for (int i = 0; i < 4; i++) {
            items[i] = getItem(i);
        }
        return items;
    }

    @Override
    public ItemStack getItem(int slot) {
        Inventory grid = grid();
        // Raw slot 0 holds the result, so grid slot i sits at i + 1, e.g. grid slot 3 is raw slot
        // 4.
        return grid == null ? null : grid.getItem(slot + 1);
    }

    @Override
    public void setItem(int slot, ItemStack item) {
        Inventory grid = grid();
        if (grid != null) {
            grid.setItem(slot + 1, item);
        }
    }

    @Override
    public ItemStack getResult() {
        Inventory grid = grid();
        return grid == null ? null : grid.getItem(0);
    }

    @Override
    public void setResult(ItemStack result) {
        Inventory grid = grid();
        if (grid != null) {
            grid.setItem(0, result);
        }
    }
}
