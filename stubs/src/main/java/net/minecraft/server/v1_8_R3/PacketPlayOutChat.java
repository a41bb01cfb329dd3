// Stand-in for the Minecraft 1.8.8 server's chat packet (type 2 is the action bar).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat implements Packet<PacketListener> {
    private final IChatBaseComponent a;
    private final byte b;

    public PacketPlayOutChat(IChatBaseComponent component) {
        this(component, (byte) 1);
    }

    public PacketPlayOutChat(IChatBaseComponent component, byte type) {
        this.a = component;
        this.b = type;
    }

    @Override
    public String toString() {
        return (b == 2 ? "(action bar) " : "(chat) ") + a.c();
    }
}
