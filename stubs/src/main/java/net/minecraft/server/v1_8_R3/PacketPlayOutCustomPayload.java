// Stand-in for the Minecraft 1.8.8 server's plugin channel packet.
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutCustomPayload implements Packet<PacketListener> {
    private final String a;
    private final PacketDataSerializer b;

    public PacketPlayOutCustomPayload(String channel, PacketDataSerializer data) {
        // No size check; the server throws above 1 MiB.
        this.a = channel;
        this.b = data;
    }

    @Override
    public String toString() {
        return "(payload) " + a + " " + b.buffer().readableBytes() + " bytes";
    }
}
