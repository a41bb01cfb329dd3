// Compile-only stand-in for the Minecraft 1.18/1.19 server's entity spawn packet; this server runs 1.8, so nothing calls it.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PacketPlayOutSpawnEntity implements Packet<Object> {
    public PacketPlayOutSpawnEntity(Entity entity) {
    }

    public int b() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
