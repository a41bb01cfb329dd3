// Stand-in for the Minecraft 1.8.8 server's sign editor packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutOpenSignEditor implements Packet<PacketListener> {
    private final BlockPosition a;

    public PacketPlayOutOpenSignEditor(BlockPosition position) {
        this.a = position;
    }

    @Override
    public String toString() {
        return "(sign editor) " + a;
    }
}
