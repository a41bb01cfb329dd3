/*
 * Bukkit event that carries the player, the location and the integer experience total of one
 * tinkerer wand use.
 */
package net.syneren.common.modules.modules.sellwand.events;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TinkererwandUsedEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();
    private final Player player;
    private final Location location;
    private final int totalExp;

    public TinkererwandUsedEvent(Player player, Location location, int totalExp) {
        this.player = player;
        this.location = location;
        this.totalExp = totalExp;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * Bukkit reaches registered handlers through this static accessor, and it shares handlerList
     * with getHandlers so that both see the same listeners.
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

    public int getTotalExp() {
        return totalExp;
    }
}
