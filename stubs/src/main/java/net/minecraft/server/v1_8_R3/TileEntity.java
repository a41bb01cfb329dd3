// Stand-in for the Minecraft 1.8.8 server's block entity.
package net.minecraft.server.v1_8_R3;

public abstract class TileEntity {
    protected World world;
    protected BlockPosition position;

    public void a(BlockPosition position) {
        this.position = position;
    }

    public BlockPosition getPosition() {
        return position;
    }

    public Packet getUpdatePacket() {
        return null;
    }

    /**
     * Sends the block entity's data to the players in its world.
     */
    public void update() {
        // Here it sends packets. The 1.8 server only marks the chunk as changed.
        final Packet packet = getUpdatePacket();
        if (world != null && packet != null) world.sendToPlayers(packet);
    }
}
