// Stand-in for the Minecraft 1.8.8 server's player connection channel.
package net.minecraft.server.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.embedded.EmbeddedChannel;

/**
 * An in-memory channel: handlers added to its pipeline see the packets sent to the player, and
 * what leaves the pipeline is handed to the connection.
 */
public class NetworkManager {
    public final Channel channel;

    public NetworkManager() {
        final EmbeddedChannel embedded = new EmbeddedChannel();
        embedded.pipeline().addLast("packet_handler", new ChannelDuplexHandler());
        this.channel = embedded;
    }

    /**
     * Sends the packet through the pipeline; returns what came out of it (a handler may have
     * dropped or replaced the packet).
     */
    synchronized java.util.List<Object> send(Packet<?> packet) {
        final EmbeddedChannel embedded = (EmbeddedChannel) channel;
        embedded.runPendingTasks();
        embedded.writeOutbound(packet);
        final java.util.List<Object> out = new java.util.ArrayList<>();
        for (Object message; (message = embedded.readOutbound()) != null; ) out.add(message);
        return out;
    }
}
