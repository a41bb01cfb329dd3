/*
 * Cancellable Bukkit event for a player placing a creeper egg item, carrying the player, the item
 * stack and the target location. Listeners can cancel it or mark the creeper as charged. Charged
 * starts false because the constructor never sets it.
 */
package net.syneren.common.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class CreeperEggPlacedEvent extends Event implements Cancellable {

    /**
     * All instances share this one static HandlerList. It is returned both by getHandlers and by
     * the static getHandlerList that Bukkit looks up when registering listeners.
     */
    private final static HandlerList handlerList = new HandlerList();

    private final Player player;
    private final Location location;
    private final ItemStack itemStack;
    private boolean charged;

    private boolean cancelled;

    public CreeperEggPlacedEvent(final Player player, final ItemStack itemStack, final Location location) {
        this.player = player;
        this.itemStack = itemStack;
        this.location = location;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getLocation() {
        return location;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }

    public boolean isCharged() {
        return charged;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public void setCharged(final boolean charged) {
        this.charged = charged;
    }

    @Override
    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }
}
