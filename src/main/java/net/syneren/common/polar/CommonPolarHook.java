/*
 * Connects this server to Polar messaging. register() subscribes the save, broadcast and sync
 * channels and starts a keep-alive every 40 ticks. It also installs incoming listeners for forced
 * saves, broadcasts, sync data and Grizzly member sync. Broadcast and sync messages are routed by
 * their type string to listeners held in two maps. The syncing list is shared between the
 * forced-save listener and the async task it starts, to drop repeat save requests for a user.
 * Outgoing messages go through the static sendMessage, which moves the send off the main thread.
 */
package net.syneren.common.polar;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.core.information.ServerIdentifier;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.load.MemberDataLoad;
import net.syneren.common.modules.modules.statistics.statistics.PolarSyncStatistics;
import net.syneren.common.polar.grizzlypolar.GrizzlyPolarCommand;
import net.syneren.common.polar.synclogs.PolarSyncLogs;
import net.syneren.common.polar.team.PolarTeamManager;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.logging.Logger;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.Message;
import net.raldenix.polar.common.messages.collection.bukkit.MessageGrizzlyMemberSync;
import net.raldenix.polar.common.messages.collection.bukkit.MessageGrizzlyMemberSyncResponse;
import net.raldenix.polar.common.messages.collection.server.MessageBroadcast;
import net.raldenix.polar.common.messages.collection.server.MessageForceDataSync;
import net.raldenix.polar.common.messages.collection.server.MessageSyncData;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;

public class CommonPolarHook {

    /**
     * Keyed by message type; one listener per type, and registering a type again replaces the
     * earlier listener.
     */
    private final Map<String, BroadcastListener> broadcastListeners = new ConcurrentHashMap<>();
    private final Map<String, SyncListener> syncListeners = new ConcurrentHashMap<>();
    /**
     * UUIDs with a forced save in progress. It is synchronized because the message listener adds
     * entries and an async task removes them; iterating it still needs its lock.
     */
    private final List<UUID> syncing = Collections.synchronizedList(new ArrayList<>());

    /**
     * These are computed when the class loads, so Core's instance must exist first. For example, a
     * server named "hub" gets "hub:sync", "hub:broadcast" and so on.
     */
    public static final String SERVER_NAME = Core.getInstance().getServerName();
    public static final String SAVE_CHANNEL = "polar:saving";
    public static final String SYNC_CHANNEL = SERVER_NAME + ":sync";
    public static final String BROADCAST_CHANNEL = SERVER_NAME + ":broadcast";
    public static final String TEAM_CHANNEL = SERVER_NAME + ":team";
    public static final String PETS_CHANNEL = SERVER_NAME + ":pets";

    public static final String SAVING_ERROR = Util.color("&c&l(!)&r&c Your data could not be saved. (GRZ)");


    private PolarEconomyHook economyHook;
    private final PolarTeamManager teamManager;
    /**
     * Static and true by default, so register() skips team registration unless it is set to false
     * before register() runs.
     */
    public static boolean DISABLE_TEAMS = true;

    private boolean usingSyncLogs = false;

    private final PolarSyncLogs polarSyncLogs = new PolarSyncLogs();


    /**
     * The team manager is created here but only registered by register(), and only when teams are
     * enabled.
     */
    public CommonPolarHook() {
        this.teamManager = new PolarTeamManager();
    }


    public void registerBroadcastListener(String type, BroadcastListener listener) {
        broadcastListeners.put(type, listener);
    }

    public void registerSyncListener(String type, SyncListener listener) {
        syncListeners.put(type, listener);
    }

    /**
     * Channel registration is delayed 10 ticks, while the listeners and commands below are set up
     * immediately.
     */
    public void register() {
        // Register redis channels
        Core.getScheduler().runTaskLater(() -> {
            PolarAPI.getInstance().registerRedisChannels(SAVE_CHANNEL);
            PolarAPI.getInstance().registerRedisChannels(BROADCAST_CHANNEL);
            PolarAPI.getInstance().registerRedisChannels(SYNC_CHANNEL);
        }, 10L);

        if (! DISABLE_TEAMS)
            teamManager.register();

        Core.getInstance().registerCommand(new AdminPolarCommand(this));
        Core.getInstance().registerListener(new PolarServerSwitchListener());
        Core.getInstance().registerCommand(new GrizzlyPolarCommand());

        registerKeepAlive();
        registerForceDataSyncMessage();
        registerBroadcastMessage();
        registerSyncMessage();

        // Any Throwable, including Errors, is logged here, so a failure in this last step leaves
        // the rest of the setup in place.
        try {
            registerGrizzlySync();
        } catch (Throwable t) {
            Core.getInstance().getLogger().warning("Could not register GrizzlyPolar sync.");
            t.printStackTrace();
        }
    }

    private void registerKeepAlive() {
        // Starts after 40 ticks and repeats every 40 ticks, asynchronously; a tick is the server's
        // scheduler unit, 20 per second, so this is every 2 seconds. Nothing is sent until a
        // server identifier exists.
        Core.getScheduler().runTaskTimerAsynchronously(() -> {
            ServerIdentifier serverIdentifier = Core.getServerIdentifier();
            if (serverIdentifier == null) return;

            int id = serverIdentifier.getId();

            int onlinePlayers = Bukkit.getOnlinePlayers().size();
            int maxPlayers = Bukkit.getMaxPlayers();
            boolean whitelist = Bukkit.hasWhitelist();

            MessageSyncData messageSyncData = new MessageSyncData();
            messageSyncData.setType("KEEP_ALIVE");
            messageSyncData.setServer(SERVER_NAME);

            JsonObject data = JsonBuilder.object()
                    .add("id", id)
                    .add("onlinePlayers", onlinePlayers)
                    .add("maxPlayers", maxPlayers)
                    .add("whitelist", whitelist)
                    .build();

            // A name such as "Lobby-2" or "login1" matches in any case and adds "lobby": true; for
            // other servers the property is absent rather than false.
            boolean isLobby = StringUtils.containsIgnoreCase(Core.getServerIdentifier().getName(), "Lobby");
            boolean isLogin = StringUtils.containsIgnoreCase(Core.getServerIdentifier().getName(), "Login");
            if (isLobby || isLogin) {
                data.addProperty("lobby", true);
            }

            messageSyncData.setData(data);

            // Sent directly, with no channel; this is already on an async task.
            PolarAPI.getInstance().sendMessage(messageSyncData);
        }, 40L, 40L);
    }

    @Deprecated
    private void registerForceDataSyncMessage() {
        PolarAPI.getInstance().addIncomingListener(MessageForceDataSync.class, new IncomingListener<MessageForceDataSync>(
                SAVE_CHANNEL) {
            @Override
            protected IncomingListener.IncomingListenerResult onReceive(MessageForceDataSync message) {
                if (! message.getServer().equals(CommonPolarHook.SERVER_NAME)) {
                    return IncomingListenerResult.RETURN;
                }

                MemberDataLoad member = Members.getMember(message.getUser(), MemberDataLoad.class);
                if (member != null) {
                    if (syncing.contains(message.getUser())) {
                        PolarSyncStatistics.addSkippedSave();

                        debug(() -> "Already having a save request for user " + member.getName() + "(" + System.currentTimeMillis() + ")");
                        return IncomingListenerResult.RETURN;
                    }
                    debug(() -> "Handle incoming data sync message for user " + member.getName() + "(" + System.currentTimeMillis() + ")");
                    syncing.add(message.getUser());
                    // Iterating a synchronized list requires holding its own lock.
                    synchronized (syncing) {
                        for (UUID uuid : syncing) {
                            debug(() -> "Currently still syncing: " + uuid.toString() + "(" + System.currentTimeMillis() + ")");
                        }
                    }
                    // The blocking saveSync runs on an async task, while closing the inventory is
                    // scheduled back onto the main thread.
                    Core.getScheduler().runTaskAsynchronously(() -> {

                        member.saveSync();
                        member.setSwitchingMode(true);
                        Core.getScheduler().runTask(() -> {
                            if (member.isOnline()) {
                                member.closeInventory();
                            }
                        });
                        member.setNeedsSaving(false);

                        // Once removed, a later request for this user is processed again rather
                        // than skipped.
                        syncing.remove(message.getUser());
                        // A member still online after 10 seconds counts as a failed save and is kicked.

                        Core.getScheduler().runTaskLater(() -> {
                            // Switching mode is reset only on this kick path; a member who has
                            // left keeps it set.
                            if (member.isOnline()) {
                                PolarSyncStatistics.addFailedSave();

                                member.kickPlayer(SAVING_ERROR);
                                member.setSwitchingMode(false);
                            }
                        }, 200L);
                    });
                }

                return IncomingListenerResult.RETURN;
            }
        });
    }

    private void registerSyncMessage() {
        PolarAPI.getInstance().addIncomingListener(MessageSyncData.class, new IncomingListener<MessageSyncData>(
                SYNC_CHANNEL) {
            @Override
            protected IncomingListener.IncomingListenerResult onReceive(MessageSyncData message) {
                // Looks up the listener by the message's type; types with no listener are ignored.
                SyncListener listener = syncListeners.get(message.getType());
                if (listener != null) {
                    listener.onReceive(message);
                }
                return IncomingListenerResult.RETURN;
            }
        });
    }

    private void registerGrizzlySync() {
        // Registered without a channel and with no server-name check. Any member loaded here is
        // switched, saved and marked as not needing saving, in that order.
        PolarAPI.getInstance().addIncomingListener(MessageGrizzlyMemberSync.class, new IncomingListener<MessageGrizzlyMemberSync>() {
            @Override
            protected IncomingListenerResult onReceive(MessageGrizzlyMemberSync message) {
                MemberDataLoad member = Members.getMember(message.getPlayerUuid(), MemberDataLoad.class);
                if (member != null) {
                    Core.getScheduler().runTaskAsynchronously(() -> {
                        member.setSwitchingMode(true);
                        member.saveSync();
                        member.setNeedsSaving(false);
                        Core.getScheduler().runTask(() -> {
                            if (member.isOnline()) {
                                member.closeInventory();
                            }
                        });

                        // 100 ticks later, a member who is still online gets needsSaving and
                        // normal mode back.
                        Core.getScheduler().runTaskLater(() -> {
                            if (member.isOnline()) {
                                member.setNeedsSaving(true);
                                member.setSwitchingMode(false);
                            }
                        }, 100L);

                        // Sent from the async task after saveSync returns, and always with a true
                        // flag.
                        PolarAPI.getInstance().sendMessage(
                            new MessageGrizzlyMemberSyncResponse(
                                member.getUuid(),
                                member.getName(),
                                "grizzly",
                                true
                            )
                        );

                    });
                }
                return IncomingListenerResult.RETURN;
            }
        });
    }

    /**
     * Stamps this server's name on the message and sends it on this server's sync channel.
     */
    public void sendSyncMessage(String type, JsonObject data) {
        MessageSyncData message = new MessageSyncData();
        message.setType(type);
        message.setServer(CommonPolarHook.SERVER_NAME);
        message.setData(data);

        sendMessage(SYNC_CHANNEL, message);
    }

    private void registerBroadcastMessage() {
        PolarAPI.getInstance().addIncomingListener(MessageBroadcast.class, new IncomingListener<MessageBroadcast>(
                BROADCAST_CHANNEL) {
            @Override
            protected IncomingListener.IncomingListenerResult onReceive(MessageBroadcast message) {
                BroadcastListener listener = broadcastListeners.get(message.getType());
                if (listener != null) {
                    listener.onReceive(message);
                }
                return IncomingListenerResult.RETURN;
            }
        });
    }

    /**
     * Uses this server's broadcast channel by default.
     */
    public void sendBroadcastMessage(String type, @Nullable UUID sender, String broadcast) {
        sendBroadcastMessage(BROADCAST_CHANNEL, type, sender, broadcast);
    }

    /**
     * Evaluates the supplier and logs its text with a "[POLAR]" prefix each time it is called.
     */
    public static void debug(Supplier<String> s) {
        Logger.log("[POLAR] " + s.get());
    }

    public void sendBroadcastMessage(String channel, String type, @Nullable UUID sender, String broadcast) {
        MessageBroadcast message = new MessageBroadcast();
        message.setType(type);
        message.setSender(sender);
        message.setBroadcast(broadcast);

        sendMessage(channel, message);
    }

    /**
     * Delegates to the two-argument form with an empty channel.
     */
    public static void sendMessage(Message message) {
        sendMessage("", message);
    }

    /**
     * On the main thread it schedules itself on an async task and returns at once, so the send has
     * not happened yet when the method returns.
     */
    public static void sendMessage(String channel, Message message) {
        if (Bukkit.isPrimaryThread()) {
            Core.getScheduler().runTaskAsynchronously(() -> sendMessage(channel, message));
            return;
        }
        PolarAPI.getInstance().sendMessage(channel, message);
    }

    public boolean isConnected() {
        return PolarAPI.getInstance().isConnected();
    }

    /**
     * Returns the live map, so changes through it affect dispatch directly.
     */
    public Map<String, BroadcastListener> getBroadcastListeners() {
        return broadcastListeners;
    }

    public Map<String, SyncListener> getSyncListeners() {
        return syncListeners;
    }

    /**
     * The live synchronized list; callers must hold its lock while iterating.
     */
    public List<UUID> getSyncing() {
        return syncing;
    }

    public PolarEconomyHook getEconomyHook() {
        // Null until setEconomyHook is called.
        return economyHook;
    }

    public PolarTeamManager getTeamManager() {
        return teamManager;
    }

    public boolean isUsingSyncLogs() {
        return usingSyncLogs;
    }

    public PolarSyncLogs getPolarSyncLogs() {
        return polarSyncLogs;
    }

    public void setEconomyHook(PolarEconomyHook economyHook) {
        this.economyHook = economyHook;
    }

    public void setUsingSyncLogs(boolean usingSyncLogs) {
        this.usingSyncLogs = usingSyncLogs;
    }
}
