// Compile-only stand-in for the Minecraft 1.18/1.19 server's entity metadata packet; this server runs 1.8, so nothing calls it.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public class PacketPlayOutEntityMetadata implements Packet<Object> {
    public PacketPlayOutEntityMetadata(int id, DataWatcher watcher, boolean all) {
    }

    public PacketPlayOutEntityMetadata(int id, List<?> values) {
    }
}
