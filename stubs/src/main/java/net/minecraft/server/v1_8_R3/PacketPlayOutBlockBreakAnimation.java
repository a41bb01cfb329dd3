// Stand-in for the Minecraft 1.8.8 server's block break animation packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutBlockBreakAnimation implements Packet<PacketListener> {
    private final int a;
    private final BlockPosition b;
    private final int c;

    public PacketPlayOutBlockBreakAnimation(int entityId, BlockPosition position, int stage) {
        this.a = entityId;
        this.b = position;
        this.c = stage;
    }

    /**
     * Log line; the server's packet uses Object's toString.
     */
    @Override
    public String toString() {
        return "(break animation) " + b + " stage " + c + " by #" + a;
    }
}
