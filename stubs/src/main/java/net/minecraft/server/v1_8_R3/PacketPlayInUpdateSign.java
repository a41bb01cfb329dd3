// Stand-in for the Minecraft 1.8.8 server's incoming sign text packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInUpdateSign implements Packet<PacketListener> {
    private BlockPosition a;
    private IChatBaseComponent[] b;
}
