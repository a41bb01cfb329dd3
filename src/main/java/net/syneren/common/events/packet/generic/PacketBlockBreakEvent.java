/*
 * Bukkit event carrying a player and the location of a block break taken from a packet.
 * getHandlerList and getHandlers both return one static HandlerList, as Bukkit needs each event
 * class to expose its own.
 */
package net.syneren.common.events.packet.generic;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PacketBlockBreakEvent extends PacketEvent {
    private static final HandlerList handlerList = new HandlerList();
    private final Location location;

    public PacketBlockBreakEvent(Player player, Location location) {
        super(player);
        this.location = location;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public Location getLocation() {
        return location;
    }
}
