// Stand-in for the Minecraft 1.8.8 server's incoming block place packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInBlockPlace implements Packet<PacketListener> {
    private BlockPosition b;
    private int c;

    public BlockPosition a() {
        return b;
    }

    public int getFace() {
        return c;
    }
}
