// Stand-in for the Minecraft 1.8.8 server's incoming dig packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayInBlockDig implements Packet<PacketListener> {
    private BlockPosition a;
    private EnumDirection b;
    private EnumPlayerDigType c;

    public PacketPlayInBlockDig() {
    }

    /** The packet as the client sends it. */
    public PacketPlayInBlockDig(EnumPlayerDigType c, BlockPosition a, EnumDirection b) {
        this.c = c;
        this.a = a;
        this.b = b;
    }

    public BlockPosition a() {
        return a;
    }

    public EnumPlayerDigType c() {
        return c;
    }

    public enum EnumPlayerDigType {
        START_DESTROY_BLOCK, ABORT_DESTROY_BLOCK, STOP_DESTROY_BLOCK, DROP_ALL_ITEMS, DROP_ITEM, RELEASE_USE_ITEM
    }
}
