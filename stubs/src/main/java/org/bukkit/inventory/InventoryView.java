// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public abstract class InventoryView {
    public static final int OUTSIDE = -999;

    public abstract Inventory getTopInventory();
    public abstract Inventory getBottomInventory();
    public abstract HumanEntity getPlayer();
    public abstract InventoryType getType();

    public void setItem(int slot, ItemStack item) {
        // In this stub a slot equal to OUTSIDE makes the call do nothing, whereas Bukkit's
        // InventoryView drops the given item into the world at the player's location.
        if (slot == OUTSIDE) return;
        if (slot < getTopInventory().getSize()) getTopInventory().setItem(convertSlot(slot), item);
        else getBottomInventory().setItem(convertSlot(slot), item);
    }

    public ItemStack getItem(int slot) {
        if (slot == OUTSIDE) return null;
        if (slot < getTopInventory().getSize()) return getTopInventory().getItem(convertSlot(slot));
        return getBottomInventory().getItem(convertSlot(slot));
    }

    public final void setCursor(ItemStack item) { getPlayer().setItemOnCursor(item); }
    public final ItemStack getCursor() { return getPlayer().getItemOnCursor(); }

    public final int convertSlot(int rawSlot) {
        int numInTop = getTopInventory().getSize();
        if (rawSlot < numInTop) return rawSlot;
        int slot = rawSlot - numInTop;
        if (getType() == InventoryType.CRAFTING) {
            if (slot < 4) return 39 - slot;
            slot -= 4;
        }
        if (slot >= 27) slot -= 27;
        else slot += 9;
        return slot;
    }

    public final void close() { getPlayer().closeInventory(); }
    public final String getTitle() { return getTopInventory().getTitle(); }
}
