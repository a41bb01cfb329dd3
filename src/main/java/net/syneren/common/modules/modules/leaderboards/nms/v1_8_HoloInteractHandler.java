/*
 * Listens on each player's Netty channel for entity-use packets and matches the target entity id
 * against the holograms that every leaderboard handler keeps for that player. A match schedules
 * the hologram's click callback and drops the packet; anything else is forwarded. Injection adds a
 * named handler before "packet_handler", and ejection removes it on the channel's event loop. If
 * the name is already present, the handler is ejected and injection is retried once. The reflected
 * field and the lazily fetched module are static and shared by every injected handler.
 */
package net.syneren.common.modules.modules.leaderboards.nms;

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.Supplier;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.time.StatInterval;
import net.syneren.common.modules.modules.leaderboards.LeaderboardHandler;
import net.syneren.common.modules.modules.leaderboards.LeaderboardsModule;
import net.syneren.common.modules.modules.leaderboards.holo.HologramClickCallback;
import net.syneren.common.modules.modules.leaderboards.holo.IHologram;
import net.syneren.common.utils.particles.ReflectionUtils;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_8_HoloInteractHandler {

    /**
     * Reflected field "a" of PacketPlayInUseEntity, read as the clicked entity id; stays null if
     * the lookup fails.
     */
    private static Field field;
    private static LeaderboardsModule module;

    static {
        try {
            field = ReflectionUtils.getField(PacketPlayInUseEntity.class, true, "a");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetched on first use and cached; if the manager returns null, the lookup repeats on the next
     * call.
     */
    public static LeaderboardsModule getModule() {
        if (module == null) {
            module = Core.getModuleManager().get(LeaderboardsModule.class);
        }
        return module;
    }

    public static void injectHandler(Player member) {
        injectHandler(member, true);
    }

    /**
     * With retry true, a handler already registered under the name is removed and injection runs
     * once more with retry false; with retry false, a clash is only logged.
     */
    public static void injectHandler(Player member, boolean retry) {
        final ChannelDuplexHandler h = new ChannelDuplexHandler() {
            @Override
            public void channelRead(ChannelHandlerContext channelHandlerContext, Object packetObject) {
                try {
                    if (packetObject instanceof PacketPlayInUseEntity) {
                        PacketPlayInUseEntity packet = (PacketPlayInUseEntity) packetObject;
                        int id = field.getInt(packet);

                        for (LeaderboardHandler<?> leaderboardHandler : getModule().getLeaderboardHandlers().keySet()) {
                            // Holograms are keyed by player UUID, then by interval, then by a
                            // string key; the raw cast is needed because the handler type is a
                            // wildcard.
                            Map<StatInterval, Map<String, IHologram>> map = (Map) leaderboardHandler.getHolos().get(member.getUniqueId());
                            if (map == null || map.isEmpty()) {
                                continue;
                            }

                            for (Map<String, IHologram> value : map.values()) {
                                for (Map.Entry<String, IHologram> e : value.entrySet()) {
                                    IHologram holo = e.getValue();
                                    if (checkCallback(id, holo, member)) {
                                        // Returning without calling super.channelRead drops the
                                        // packet, so the server never processes the use of the
                                        // hologram's client-only entity.
                                        return;
                                    }
                                }
                            }
                        }
                    }

                    // Packets that are not entity uses, or that match no hologram, continue down
                    // the pipeline unchanged.
                    super.channelRead(channelHandlerContext, packetObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        ChannelPipeline pipeline = ((CraftPlayer) member.getPlayer()).getHandle().playerConnection.networkManager.channel.pipeline();
        if (pipeline.get("grizzly_holo_interact") == null) {
            // Placing it before "packet_handler" lets it see inbound packets before the server's
            // own handler does.
            pipeline.addBefore("packet_handler", "grizzly_holo_interact", h);
        } else {
            if (!retry) {
                Bukkit.getLogger().warning("Failed to inject holo interact handler for " + member.getName());
                return;
            }

            Bukkit.getLogger().warning("Tried to inject holo interact handler twice for " + member.getName());
            // Removal is asynchronous, so re-injection runs from the supplier after the remove;
            // retry false there stops a second clash from looping.
            ejectHandler(member, () -> {
                injectHandler(member, false);
                return null;
            });
        }
    }

    public static void ejectHandler(Player player) {
        ejectHandler(player, null);
    }

    public static void ejectHandler(Player player, Supplier<Void> supplier) {
        Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // The pipeline change runs as a task on the channel's own event loop. If no handler has
        // the name, Netty's remove throws inside the task and the supplier does not run.
        channel.eventLoop().submit(() -> {
            channel.pipeline().remove("grizzly_holo_interact");
            if (supplier != null) {
                supplier.get();
            }
            return null;
        });
    }

    /**
     * Returns true only when the hologram has a callback and its id list holds the clicked id.
     * True tells the caller to stop and drop the packet, even though the callback runs later.
     */
    private static boolean checkCallback(int id, IHologram holo, Player player) {
        HologramClickCallback callback = holo.getCallback();
        if (callback == null) {
            return false;
        }

        if (holo.getIds().contains(id)) {
            Core.getScheduler().runTask(() -> {
                // The member is looked up again on the scheduled task; if the player has no member
                // by then, the click is ignored.
                Member member = Members.getMember(player);
                if (member != null) {
                    // メインスレッドで処理を実行する
                    callback.handleClick(holo, member);
                }
            });

            return true;
        }
        return false;
    }
}
