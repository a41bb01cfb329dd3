/*
 * Bukkit event built from a 1.8 block-place packet, capturing the target position, clicked face
 * and held item when it is constructed.
 */
package net.syneren.common.events.packet.v1_8_R3;

import net.syneren.common.events.packet.generic.PacketEvent;
import net.syneren.common.utils.LazyLocation;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.EnumDirection;
import net.minecraft.server.v1_8_R3.PacketPlayInBlockPlace;

import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PacketBlockPlaceEvent extends PacketEvent {
    private static final HandlerList handlerList = new HandlerList();
    private final LazyLocation location;
    private final BlockFace blockFace;
    private final ItemStack item;

    public PacketBlockPlaceEvent(Player player, PacketPlayInBlockPlace packet) {
        super(player);
        BlockPosition blockPosition = packet.a();
        // Stores the world by name plus the block coordinates in a LazyLocation, rather than
        // resolving a Location here.
        this.location = new LazyLocation(player.getWorld().getName(), blockPosition.getX(), blockPosition.getY(), blockPosition.getZ());
        // fromType1 turns the packet's raw face number into an EnumDirection, and
        // CraftBlock.notchToBlockFace turns that into a Bukkit BlockFace.
        this.blockFace = CraftBlock.notchToBlockFace(EnumDirection.fromType1(packet.getFace()));
        // Read from the player's hand when the event is created, not from the packet.
        this.item = player.getItemInHand();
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
