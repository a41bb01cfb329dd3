/*
 * Bukkit event for a block placement reported by a packet: the player, the target position as a
 * LazyLocation, the clicked face and the item involved. All fields are fixed at construction.
 * getHandlerList and getHandlers return the same static HandlerList, which Bukkit uses to find the
 * listeners for this class.
 */
package net.syneren.common.events.packet.generic;

import net.syneren.common.utils.LazyLocation;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PacketBlockPlaceEvent extends PacketEvent {
    private static final HandlerList handlerList = new HandlerList();
    private final LazyLocation location;
    private final BlockFace blockFace;
    private final ItemStack item;

    public PacketBlockPlaceEvent(Player player, LazyLocation location, BlockFace blockFace, ItemStack item) {
        super(player);
        this.location = location;
        this.blockFace = blockFace;
        this.item = item;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public LazyLocation getLocation() {
        return location;
    }

    public BlockFace getBlockFace() {
        return blockFace;
    }

    public ItemStack getItem() {
        return item;
    }
}
