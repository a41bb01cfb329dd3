// Stand-in for the Minecraft 1.8.8 server's tile entity data packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutTileEntityData implements Packet<PacketListener> {
    private final BlockPosition a;
    private final int b;
    private final NBTTagCompound c;

    public PacketPlayOutTileEntityData(BlockPosition position, int action, NBTTagCompound tag) {
        this.a = position;
        this.b = action;
        this.c = tag;
    }

    /**
     * Log line; the server's packet uses Object's toString.
     */
    @Override
    public String toString() {
        return "(tile entity) " + a + " " + c;
    }
}
