// Stand-in for the Minecraft 1.8.8 server's living entity spawn packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutSpawnEntityLiving implements Packet<PacketListener> {
    private final int a;
    private final String b;
    private final double c;
    private final double d;
    private final double e;
    private final String f;

    public PacketPlayOutSpawnEntityLiving(EntityLiving entity) {
        this.a = entity.getId();
        this.b = entity.getTypeName();
        this.c = entity.locX;
        this.d = entity.locY;
        this.e = entity.locZ;
        // Unlike the server's packet, no rotation, velocity or metadata; only a visible name.
        this.f = entity.getCustomNameVisible() ? entity.getCustomName() : null;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "(spawn) %s #%d at %.2f %.2f %.2f", b, a, c, d, e) + (f == null ? "" : " \"" + f + "\"");
    }
}
