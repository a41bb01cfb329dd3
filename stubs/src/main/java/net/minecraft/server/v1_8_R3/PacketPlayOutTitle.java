// Stand-in for the Minecraft 1.8.8 server's title packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutTitle implements Packet<PacketListener> {
    private final EnumTitleAction a;
    private final IChatBaseComponent b;
    private final int c;
    private final int d;
    private final int e;

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text) {
        this(action, text, -1, -1, -1);
    }

    public PacketPlayOutTitle(int fadeIn, int stay, int fadeOut) {
        this(EnumTitleAction.TIMES, null, fadeIn, stay, fadeOut);
    }

    public PacketPlayOutTitle(EnumTitleAction action, IChatBaseComponent text, int fadeIn, int stay, int fadeOut) {
        this.a = action;
        this.b = text;
        this.c = fadeIn;
        this.d = stay;
        this.e = fadeOut;
    }

    /**
     * Readable log text; the server's title packet has only Object's toString.
     */
    @Override
    public String toString() {
        if (a == EnumTitleAction.TIMES) return "(title times) " + c + " " + d + " " + e;
        return "(" + a.name().toLowerCase() + ") " + (b == null ? "" : b.c());
    }

    public enum EnumTitleAction {
        TITLE, SUBTITLE, TIMES, CLEAR, RESET
    }
}
