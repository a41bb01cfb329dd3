// Stands in for the Minecraft server's API (Bukkit): the event InventoryMoveItemEvent.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryMoveItemEvent extends Event implements Cancellable {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancel;
    private final Inventory sourceInventory;
    private ItemStack itemStack;
    private final Inventory destinationInventory;
    private final boolean sourceInitiated;

    public InventoryMoveItemEvent(Inventory sourceInventory, ItemStack itemStack, Inventory destinationInventory, boolean didSourceInitiate) {
        this.sourceInventory = sourceInventory;
        this.itemStack = itemStack;
        this.destinationInventory = destinationInventory;
        this.sourceInitiated = didSourceInitiate;
    }

    public Inventory getSource() {
        return sourceInventory;
    }

    /**
     * Returns the stored stack itself, unlike Bukkit, which returns a clone, so changing the
     * result here changes the event's item.
     */
    public ItemStack getItem() {
        return itemStack;
    }

    public Inventory getDestination() {
        return destinationInventory;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    public void setItem(ItemStack itemStack) {
        this.itemStack = itemStack.clone();
    }

    public Inventory getInitiator() {
        return sourceInitiated ? sourceInventory : destinationInventory;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
