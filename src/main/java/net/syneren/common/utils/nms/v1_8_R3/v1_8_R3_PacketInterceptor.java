/*
 * Adds a named Netty handler in front of the server's "packet_handler" in a player's channel. That
 * handler fires Bukkit events for finished block breaks and block places, then passes every packet
 * on unchanged. Inject when the player's connection is ready; eject removes the handler again by
 * name.
 */
package net.syneren.common.utils.nms.v1_8_R3;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import net.syneren.common.events.packet.v1_8_R3.PacketBlockBreakEvent;
import net.syneren.common.events.packet.v1_8_R3.PacketBlockPlaceEvent;
import net.minecraft.server.v1_8_R3.PacketPlayInBlockDig;
import net.minecraft.server.v1_8_R3.PacketPlayInBlockPlace;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Turns a player's incoming dig and place packets into PacketBlockBreakEvent and
 * PacketBlockPlaceEvent, before the server handles them.
 */
public class v1_8_R3_PacketInterceptor {

    private static final String HANDLER_NAME = "grizzly_packet_interceptor";

    public static void injectHandler(Player player) {
        final ChannelDuplexHandler handler = new ChannelDuplexHandler() {
            @Override
            public void channelRead(ChannelHandlerContext context, Object packet) throws Exception {
                try {
                    if (packet instanceof PacketPlayInBlockDig
                            && ((PacketPlayInBlockDig) packet).c() == PacketPlayInBlockDig.EnumPlayerDigType.STOP_DESTROY_BLOCK) {
                        Bukkit.getPluginManager().callEvent(new PacketBlockBreakEvent(player, (PacketPlayInBlockDig) packet));
                    } else if (packet instanceof PacketPlayInBlockPlace) {
                        Bukkit.getPluginManager().callEvent(new PacketBlockPlaceEvent(player, (PacketPlayInBlockPlace) packet));
                    }
                } catch (Exception e) {
                    // A failing listener is only logged, so the packet still reaches the server.
                    e.printStackTrace();
                }
                // Forwards the packet to the next handler; without this the server would never see
                // it.
                super.channelRead(context, packet);
            }
        };
        final Channel channel = getChannel(player);
        // Netty rejects a second handler with the same name, so this check keeps a repeated
        // injection harmless.
        if (channel.pipeline().get(HANDLER_NAME) == null) {
            channel.pipeline().addBefore("packet_handler", HANDLER_NAME, handler);
        }
    }

    public static void ejectHandler(Player player) {
        final Channel channel = getChannel(player);
        // The removal is queued on the channel's own event loop, so it runs in order with the
        // packet handling.
        channel.eventLoop().submit(() -> {
            if (channel.pipeline().get(HANDLER_NAME) != null) channel.pipeline().remove(HANDLER_NAME);
        });
    }

    private static Channel getChannel(Player player) {
        return ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
    }
}
