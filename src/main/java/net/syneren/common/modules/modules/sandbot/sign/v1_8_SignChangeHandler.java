/*
 * Reads sign-editor input for players in sand bot setup on a 1.8 R3 server. openSignGUI shows a
 * client-only sign under the player and opens its editor. A Netty handler placed in the player's
 * connection pipeline catches the PacketPlayInUpdateSign the client sends back and reads its lines
 * by reflection. If the player has a setup entry, it fires SandBotSignEvent on the main thread.
 * Every packet still continues down the pipeline. injectHandler removes any earlier handler first,
 * so a player holds at most one.
 */
package net.syneren.common.modules.modules.sandbot.sign;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.lang.reflect.Field;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.sandbot.SandBot;
import net.syneren.common.modules.modules.sandbot.SandBotModule;
import net.syneren.common.utils.particles.ReflectionUtils;
import net.jartex.vote.utils.Utils;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.ChatComponentText;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayInUpdateSign;
import net.minecraft.server.v1_8_R3.PacketPlayOutOpenSignEditor;
import net.minecraft.server.v1_8_R3.PacketPlayOutUpdateSign;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_8_SignChangeHandler implements SandBotSignChange {

    /**
     * Resolved once when the class loads and read in channelRead to get the sign line components;
     * it stays null if the lookup throws.
     */
    private static Field field;
    private static SandBotModule module;

    static {
        try {
            field = ReflectionUtils.getField(PacketPlayInUpdateSign.class, true, "b");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return Sand Bot module
     */
    public static SandBotModule getModule() {
        // Looked up on first use and cached, so later calls skip the module manager.
        if (module == null) {
            module = Core.getModuleManager().get(SandBotModule.class);
        }
        return module;
    }

    @Override
    public void injectHandler(Player member) {
        // Netty's addBefore rejects a duplicate handler name, so any previous handler is removed
        // before the new one is queued.
        ejectHandler(member);
        final ChannelDuplexHandler handler = new ChannelDuplexHandler() {
            @Override
            public void channelRead(ChannelHandlerContext channelHandlerContext,
                                    Object packetObject) throws Exception {
                try {
                    if (packetObject instanceof PacketPlayInUpdateSign) {
                        // The setup map is keyed by player UUID; packets from players without an
                        // entry pass straight through.
                        if (!getModule().getSetup()
                                .containsKey(member.getUniqueId())) {
                            super.channelRead(channelHandlerContext, packetObject);
                            return;
                        }
                        PacketPlayInUpdateSign packet = (PacketPlayInUpdateSign) packetObject;
                        IChatBaseComponent[] lines = (IChatBaseComponent[]) field.get(packet);

                        // Sized to the four lines of a sign; each component's plain text fills one
                        // slot in order.
                        final String[] signLines = new String[4];
                        int index = 0;
                        for (IChatBaseComponent iChatBaseComponent : lines) {
                            signLines[index++] = iChatBaseComponent.getText();
                        }
                        // channelRead runs on the Netty event loop, so the Bukkit event is
                        // scheduled onto the server's main thread instead of being fired here.
                        Bukkit.getServer().getScheduler()
                                .runTask(Core.getInstance(),
                                        () -> Bukkit.getServer().getPluginManager()
                                                .callEvent(
                                                        new SandBotSignEvent(member, signLines)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after the event is scheduled as well, so the server still handles the
                // sign packet normally.
                super.channelRead(channelHandlerContext, packetObject);
            }
        };

        ChannelPipeline pipeline =
                ((CraftPlayer) member.getPlayer()).getHandle().playerConnection.networkManager.channel
                        .pipeline();
        // Inserted before "packet_handler" so sign packets are seen before the server processes
        // them.
        // Queued on the channel's event loop so it runs after the removal submitted above.
        pipeline.channel().eventLoop().execute(
                () -> pipeline.addBefore("packet_handler", "grizzly_sign_check", handler));
    }

    @Override
    public void ejectHandler(Player player) {
        final Channel channel =
                ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // Any exception from remove, such as when no handler by that name exists, stays in the
        // returned future, which is never read, so ejecting a player without a handler does
        // nothing visible.
        channel.eventLoop().submit(
                () -> {
                    channel.pipeline().remove("grizzly_sign_check");
                    return null;
                });
    }

    @Override
    public void openSignGUI(Player player, SandBot sandBot) {
        // The sign is placed at the player's block X and Z but fixed at height 1.
        final int x = player.getLocation().getBlockX(), y = 1, z = player.getLocation().getBlockZ();
        BlockPosition bp = new BlockPosition(x, y, z);
        PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;

        final ChatComponentText[] chatComponent = new ChatComponentText[4];
        chatComponent[0] = new ChatComponentText("");
        chatComponent[1] = new ChatComponentText(Utils.color("&l^^^^^"));
        chatComponent[2] = new ChatComponentText("Enter the");
        chatComponent[3] = new ChatComponentText("amount");

        // The block change only reaches this client, so the client has a sign to edit while the
        // world stays unchanged.
        player.sendBlockChange(new Location(player.getWorld(), x, y, z), Material.SIGN_POST,
                (byte) 0);

        // The lines are sent before the editor opens, so the editor shows the prompt text with the
        // first line left empty.
        connection.sendPacket(
                new PacketPlayOutUpdateSign(null, bp, chatComponent));
        connection.sendPacket(new PacketPlayOutOpenSignEditor(bp));
    }
}
