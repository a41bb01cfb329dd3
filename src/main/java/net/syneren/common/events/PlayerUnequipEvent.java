/*
 * Player event carrying the armour piece that left a slot; EquipListener passes the clone it
 * stored at an earlier check.
 */
package net.syneren.common.events;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Fired by EquipListener when an item leaves one of the player's armour slots.
 */
public class PlayerUnequipEvent extends PlayerEvent {

    /**
     * One list for the class: the static getHandlerList and every instance's getHandlers must
     * return the same object for Bukkit to reach listeners.
     */
    private final static HandlerList handlerList = new HandlerList();

    private final ItemStack item;

    public PlayerUnequipEvent(final Player player, final ItemStack item) {
        super(player);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
