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
        final StringBuilder line = new StringBuilder(b == 2 ? "(action bar) " : "(chat) ").append(a.c());
        clicks(a, line);
        return line.toString();
    }

    /** Each click command of the text follows it, as " (click: /command)", so the one reading it can follow the link. */
    private static void clicks(IChatBaseComponent component, StringBuilder line) {
        if (component instanceof ChatComponentText && ((ChatComponentText) component).getClickCommand() != null) {
            line.append(" (click: ").append(((ChatComponentText) component).getClickCommand()).append(')');
        }
        for (IChatBaseComponent sibling : component.a()) clicks(sibling, line);
    }
}
