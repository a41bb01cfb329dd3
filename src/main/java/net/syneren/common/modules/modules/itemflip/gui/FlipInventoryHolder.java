/*
 * Builds the 54-slot chest menus for an item flip: normal for the trade screen and spectate for
 * onlookers. Both split the grid with separator items. Each builder replaces the inventory and
 * returns this, so getInventory is null until one of them has run.
 */
package net.syneren.common.modules.modules.itemflip.gui;

import net.syneren.common.modules.modules.itemflip.ItemFlipModule;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class FlipInventoryHolder implements InventoryHolder {

    private Inventory inventory;

    public FlipInventoryHolder() {
    }

    public FlipInventoryHolder normal(ItemFlipModule module) {
        inventory = Bukkit.createInventory(this, 54, " Your Items <|     |> Their Items");

        ItemStack separator = module.getSeparator();
        // Slots 4, 13, 22, 31, 40 and 49 form the middle column, which divides the left half from
        // the right.
        for (int i = 4; i <= 49; i += 9) {
            inventory.setItem(i, separator);
        }

        // The two accept slots come from ItemFlipGui and also start out holding separators.
        inventory.setItem(ItemFlipGui.acceptSlot, separator);
        inventory.setItem(ItemFlipGui.theirAcceptSlot, separator);

        return this;
    }

    public FlipInventoryHolder spectate(ItemFlipModule module) {
        String title = "Spectate ItemFlip";
        inventory = Bukkit.createInventory(this, 54, title);

        ItemStack separator = module.getSeparator();
        for (int i = 4; i <= 49; i += 9) {
            inventory.setItem(i, separator);
        }

        // Spectators also get the whole bottom row, slots 45 to 53, filled with separators.
        for (int i = 45; i <= 53; i++) {
            inventory.setItem(i, separator);
        }
        return this;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
