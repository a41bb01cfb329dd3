// Stand-in for the Minecraft 1.8.8 server's network packet.
package net.minecraft.server.v1_8_R3;

/**
 * This interface declares no read, write or handle methods, unlike the 1.8 interface.
 */
public interface Packet<T extends PacketListener> {
}
