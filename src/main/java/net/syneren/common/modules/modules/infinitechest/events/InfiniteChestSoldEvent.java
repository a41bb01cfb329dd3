/*
 * Carries a player, a location and a sale total to Bukkit listeners after an infinite chest sale.
 * The handler list is static, and both getHandlers and getHandlerList return it, which is what
 * Bukkit expects from a custom event.
 */
package net.syneren.common.modules.modules.infinitechest.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class InfiniteChestSoldEvent extends Event {

    /**
     * Every instance shares this one list, so listeners registered for this event type are found
     * through either accessor.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final Player player;
    private final Location location;
    private final double totalSale;

    public InfiniteChestSoldEvent(Player player, Location location, double totalSale) {
        this.player = player;
        this.location = location;
        this.totalSale = totalSale;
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

    public double getTotalSale() {
        return totalSale;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
