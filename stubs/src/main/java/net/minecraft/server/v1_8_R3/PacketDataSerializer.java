// Stand-in for the Minecraft 1.8.8 server's packet byte buffer.
package net.minecraft.server.v1_8_R3;

import io.netty.buffer.ByteBuf;

/**
 * This class wraps the buffer, while the 1.8 class extends ByteBuf itself.
 */
public class PacketDataSerializer {
    private final ByteBuf buffer;

    public PacketDataSerializer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public ByteBuf buffer() {
        return buffer;
    }
}
