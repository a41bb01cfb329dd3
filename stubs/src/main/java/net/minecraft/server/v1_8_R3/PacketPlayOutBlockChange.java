// Stand-in for the Minecraft 1.8.8 server's block change packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutBlockChange implements Packet<PacketListener> {
    private final BlockPosition a;
    public IBlockData block;

    public PacketPlayOutBlockChange(World world, BlockPosition position) {
        this.a = position;
        this.block = world.getType(position);
    }

    /**
     * Log line; the server uses Object's toString.
     */
    @Override
    public String toString() {
        return "(block change) " + a + " " + block;
    }
}
