/*
 * Bukkit event built straight from a 1.8 dig packet, turning the packet's block position into a
 * Location.
 */
package net.syneren.common.events.packet.v1_8_R3;

import net.syneren.common.events.packet.generic.PacketEvent;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.PacketPlayInBlockDig;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class PacketBlockBreakEvent extends PacketEvent {
    private static final HandlerList handlerList = new HandlerList();
    private final Location location;

    public PacketBlockBreakEvent(Player player, PacketPlayInBlockDig packet) {
        super(player);
        BlockPosition blockPosition = packet.a();
        // The world comes from the player when the event is built. Integer block coordinates
        // become the Location's doubles, so block 10, 64, -3 gives 10.0, 64.0, -3.0.
        this.location = new Location(player.getWorld(), blockPosition.getX(), blockPosition.getY(), blockPosition.getZ());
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
