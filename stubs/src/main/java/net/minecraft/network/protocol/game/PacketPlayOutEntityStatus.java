// Compile-only stand-in for the Minecraft 1.18/1.19 server's PacketPlayOutEntityStatus; this server runs 1.8, so nothing calls it.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityStatus implements Packet<Object> {
    public PacketPlayOutEntityStatus(net.minecraft.world.entity.Entity entity, byte status) {
    }
}
