// Stand-in for the Minecraft 1.8.8 server's incoming entity use packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInUseEntity implements Packet<PacketListener> {
    private int a;
}
