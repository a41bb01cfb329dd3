/*
 * Implements the block utility for the v1_8_R3 server internals. It builds block-change packets
 * and skull tile entities with a texture profile, then sends them only to the members given.
 * Nothing in the world is changed. The skull overloads send a fake skull block first and then the
 * tile entity's update packet. Packet handler injection is handed to the v1_8_R3 interceptor.
 */
package net.syneren.common.modules.modules.customcrops.nms;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.nms.v1_8_R3_Member;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.utils.nms.v1_8_R3.v1_8_R3_PacketInterceptor;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutBlockChange;
import net.minecraft.server.v1_8_R3.TileEntitySkull;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

public class v1_8_BlockUtil implements IBlockUtil {

    /**
     * The module argument is accepted but not stored, so the instance holds no state.
     */
    public v1_8_BlockUtil(CustomCropsModule module) {
    }

    @Override
    public Object createBlockPacket(Location loc, Material material, byte data) {
        // Coordinates are floored to block coordinates, so any fractional part of the location is
        // dropped.
        PacketPlayOutBlockChange packet = new PacketPlayOutBlockChange(((CraftWorld) loc.getWorld()).getHandle(), new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()));
        // Overwrites the block the packet carries with the given material and legacy data byte, so
        // the client sees that block and not the one in the world.
        packet.block = CraftMagicNumbers.getBlock(material).fromLegacyData(data);
        return packet;
    }

    @Override
    public Object createTitleEntitySkull(Location loc, String skin) {
        // Each call makes a profile with a fresh random UUID and no name. Its only content is the
        // "textures" property holding the skin string.
        GameProfile gameProfile = new GameProfile(UUID.randomUUID(), null);
        gameProfile.getProperties().put("textures", new Property("textures", skin));
        BlockPosition position = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        TileEntitySkull skull = new TileEntitySkull();
        skull.setRotation(4);
        // set the tile entity's block position
        skull.a(position);
        skull.setSkullType(3);
        skull.setGameProfile(gameProfile);
        return skull;
    }

    @Override
    public void setPacketSkullBlock(Member member, Location loc, Object tileEntitySkull) {
        TileEntitySkull skull = (TileEntitySkull) tileEntitySkull;
        // Uses the member's own world with the location's block coordinates. The skull block
        // change is sent before the tile-entity update so the client already has a skull block at
        // that position when the profile data arrives.
        member.sendBlockChange(new Location(member.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()), Material.SKULL, (byte) 1);
        sendPacket(skull.getUpdatePacket(), member);
    }

    @Override
    public void setPacketSkullBlock(Member member, Location loc, String skin) {
        GameProfile gameProfile = new GameProfile(UUID.randomUUID(), null);
        gameProfile.getProperties().put("textures", new Property("textures", skin));
        BlockPosition position = new BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        TileEntitySkull skull = new TileEntitySkull();
        skull.setRotation(4);
        // set the tile entity's block position
        skull.a(position);
        skull.setSkullType(3);
        skull.setGameProfile(gameProfile);
        member.sendBlockChange(new Location(member.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()), Material.SKULL, (byte) 1);
        sendPacket(skull.getUpdatePacket(), member);
    }

    @Override
    public void sendPacket(Object packet, Member... members) {
        // Any object that is not a v1_8_R3 packet is dropped without error.
        if (!(packet instanceof Packet)) {
            return;
        }
        for (Member member : members) {
            // Members of any other implementation are skipped, so they receive nothing.
            if (member instanceof v1_8_R3_Member) {
                v1_8_R3_Member member1 = (v1_8_R3_Member) member;
                member1.sendPacket((Packet) packet);
            }
        }
    }

    @Override
    public void injectHandler(Player player) {
        v1_8_R3_PacketInterceptor.injectHandler(player);
    }

    @Override
    public void ejectHandler(Player player) {
        v1_8_R3_PacketInterceptor.ejectHandler(player);
    }
}
