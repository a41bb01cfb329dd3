// Stand-in for the Minecraft 1.8.8 server's entity animation packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutAnimation implements Packet<PacketListener> {
    private final int a;
    private final int b;

    public PacketPlayOutAnimation(Entity entity, int animation) {
        this.a = entity.getId();
        this.b = animation;
    }

    /**
     * Log line; the server uses Object's toString.
     */
    @Override
    public String toString() {
        return "(animation) #" + a + " " + b;
    }
}
