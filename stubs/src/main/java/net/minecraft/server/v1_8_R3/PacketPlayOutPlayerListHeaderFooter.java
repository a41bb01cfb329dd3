// Stand-in for the Minecraft 1.8.8 server's tab list header and footer packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutPlayerListHeaderFooter implements Packet<PacketListener> {
    private IChatBaseComponent a;
    private IChatBaseComponent b;

    public PacketPlayOutPlayerListHeaderFooter(IChatBaseComponent header) {
        this.a = header;
    }

    @Override
    public String toString() {
        return "(tab list) " + (a == null ? "" : a.c()) + " | " + (b == null ? "" : b.c());
    }
}
