// Stand-in for the Minecraft 1.8.8 server's entity teleport packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityTeleport implements Packet<PacketListener> {
    private final int a;
    private final double b;
    private final double c;
    private final double d;

    public PacketPlayOutEntityTeleport(Entity entity) {
        this.a = entity.getId();
        // Exact coordinates; the server stores them fixed-point, times 32.
        this.b = entity.locX;
        this.c = entity.locY;
        this.d = entity.locZ;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "(teleport) #%d to %.2f %.2f %.2f", a, b, c, d);
    }
}
