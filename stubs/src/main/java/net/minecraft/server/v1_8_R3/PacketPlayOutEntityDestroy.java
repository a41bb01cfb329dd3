// Stand-in for the Minecraft 1.8.8 server's entity destroy packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityDestroy implements Packet<PacketListener> {
    private final int[] a;

    public PacketPlayOutEntityDestroy(int... ids) {
        this.a = ids;
    }

    /**
     * Log line; the server uses Object's toString.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("(destroy)");
        for (int id : a) builder.append(" #").append(id);
        return builder.toString();
    }
}
