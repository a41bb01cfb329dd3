// Stand-in for the Minecraft 1.8.8 server's entity metadata packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutEntityMetadata implements Packet<PacketListener> {
    private final int a;
    private final String b;

    public PacketPlayOutEntityMetadata(int id, DataWatcher watcher, boolean all) {
        this.a = id;
        // Ignores all; the server sends only changes when false.
        this.b = watcher.describe();
    }

    @Override
    public String toString() {
        return "(metadata) #" + a + " " + b;
    }
}
