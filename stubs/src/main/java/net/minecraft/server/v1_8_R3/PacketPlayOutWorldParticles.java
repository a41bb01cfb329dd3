// Stand-in for the Minecraft 1.8.8 server's particle packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutWorldParticles implements Packet<PacketListener> {
    private final EnumParticle a;
    private final float b;
    private final float c;
    private final float d;
    private final float h;
    private final int i;
    private final boolean j;
    private final int[] k;

    public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z, float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
        this.a = particle;
        // Offsets are dropped; the server's packet keeps them in fields e, f and g.
        this.j = longDistance;
        this.b = x;
        this.c = y;
        this.d = z;
        this.h = speed;
        this.i = count;
        this.k = data;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "(particles) %s x%d at %.2f %.2f %.2f", a.name(), i, b, c, d)
                + (k.length == 0 ? "" : " " + java.util.Arrays.toString(k));
    }
}
