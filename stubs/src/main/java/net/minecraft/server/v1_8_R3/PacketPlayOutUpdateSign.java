// Stand-in for the Minecraft 1.8.8 server's sign text packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutUpdateSign implements Packet<PacketListener> {
    private final BlockPosition b;
    private final IChatBaseComponent[] c;

    public PacketPlayOutUpdateSign(World world, BlockPosition position, IChatBaseComponent[] lines) {
        // The world is dropped; the server's packet keeps it.
        this.b = position;
        this.c = lines;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("(sign) " + b);
        for (IChatBaseComponent line : c) builder.append(" | ").append(line.c());
        return builder.toString();
    }
}
