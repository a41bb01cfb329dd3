/*
 * Legacy-server implementation of the compatibility API that reaches into server internals through
 * CraftBukkit casts. Packets go through the player's version-specific member, while AI updates and
 * fast block setting are delegated to version utility classes.
 */
package net.syneren.common;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.nms.v1_8_R3_Member;
import net.syneren.common.utils.nms.v1_8_R3.v1_8_R3_AIUtils;
import net.syneren.common.utils.nms.v1_8_R3.v1_8_R3_Util;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.TileEntity;
import net.minecraft.server.v1_8_R3.TileEntityChest;
import net.minecraft.server.v1_8_R3.TileEntityHopper;
import net.minecraft.server.v1_8_R3.World;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class v1_8_R3_Compatibility implements CompatibilityAPI {

    @Override
    public void setName(Block block, String name) {
        // The world must be a CraftWorld; its handle gives the server world that holds tile
        // entities.
        World nmsWorld = ((CraftWorld)block.getLocation().getWorld()).getHandle();
        TileEntity te = nmsWorld.getTileEntity(new BlockPosition(block.getX(), block.getY(), block.getZ()));
        // Only chest and hopper tile entities get the name; any other block, or a block without
        // one, is left as is.
        if (te instanceof TileEntityChest) {
            ((TileEntityChest)te).a(name);
        } else if (te instanceof TileEntityHopper) {
            ((TileEntityHopper)te).a(name);
        }
    }

    public void updateAi(LivingEntity le) {
        v1_8_R3_AIUtils.updateAi(le);
    }

    @Override
    public void setBlockSuperFast(Block b, Material material, byte data, boolean applyLightUpdate) {
        v1_8_R3_Util.setBlockSuperFast(b, material.getId(), data, applyLightUpdate);
    }

    @Override
    public void sendPacket(Player player, Object... packets) {
        // Null or empty packet arrays return before the member lookup.
        if(packets == null || packets.length < 1) {
            return;
        }

        v1_8_R3_Member member = Members.getMember(player, v1_8_R3_Member.class);
        // Players without a member of this version type silently receive nothing.
        if(member == null) {
            return;
        }

        for(Object o : packets) {
            member.sendPacket(o);
        }
    }

    /**
     * Sets position, yaw and pitch directly on the server entity; the Location's world is not
     * used.
     */
    @Override
    public void teleportEntity(Entity entity, Location location) {
        ((CraftEntity)entity).getHandle().setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }
}
