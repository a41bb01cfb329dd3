// Stand-in for the Minecraft 1.8.8 server's block action packet (chest lids, note blocks, pistons).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutBlockAction implements Packet<PacketListener> {
    private final BlockPosition a;
    private final int b;
    private final int c;
    private final Block d;

    public PacketPlayOutBlockAction(BlockPosition position, Block block, int action, int parameter) {
        this.a = position;
        this.d = block;
        this.b = action;
        this.c = parameter;
    }

    @Override
    public String toString() {
        return "(block action) " + a + " block " + Block.getId(d) + " action " + b + " " + c;
    }
}
