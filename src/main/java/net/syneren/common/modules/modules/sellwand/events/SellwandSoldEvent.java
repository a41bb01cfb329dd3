/*
 * Bukkit event that carries the player, location and total sale of one sellwand use;
 * SellwandStatistics listens for it to count uses and money.
 */
package net.syneren.common.modules.modules.sellwand.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SellwandSoldEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();
    private final Player player;
    private final Location location;
    private final double totalSale;

    public SellwandSoldEvent(Player player, Location location, double totalSale) {
        this.player = player;
        this.location = location;
        this.totalSale = totalSale;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * Bukkit finds the handlers for this event class through this static method, so it must return
     * the same list as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public Player getPlayer() {
        return player;
    }

    public Location getLocation() {
        return location;
    }

    public double getTotalSale() {
        return totalSale;
    }
}
