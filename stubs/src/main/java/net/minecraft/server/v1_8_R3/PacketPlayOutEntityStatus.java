// Stand-in for the Minecraft 1.8.8 server's entity status packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityStatus implements Packet<PacketListener> {
    private final int a;
    private final byte b;

    public PacketPlayOutEntityStatus(Entity entity, byte status) {
        this.a = entity.getId();
        this.b = status;
    }

    /**
     * Log line; the server uses Object's toString.
     */
    @Override
    public String toString() {
        return "(entity status) #" + a + " " + b;
    }
}
