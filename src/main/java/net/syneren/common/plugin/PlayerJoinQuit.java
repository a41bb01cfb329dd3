/*
 * Loads each joining player's member data before they are allowed in, and hands that data over
 * when they actually join. The asynchronous pre-login handler turns players away while the server
 * is starting, or when a whitelist is on and they are not listed. Otherwise it registers a member
 * and waits for its load. On success it parks the member in tempCache, keyed by UUID. The join
 * handler then takes the member out of the cache, attaches the live Player and moves it into the
 * handler; a player with no cached member is kicked. On quit, the member is saved, cleaned up a
 * few ticks later, and removed from the handler.
 */
package net.syneren.common.plugin;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.syneren.common.Core;
import net.syneren.common.member.MemberRegister;
import net.syneren.common.member.Members;
import net.syneren.common.member.events.MemberCompleteEvent;
import net.syneren.common.member.interfaces.load.MemberDataLoad;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoinQuit<T extends MemberDataLoad>  implements Listener {

    /**
     * Kick and deny texts; they are public and non-final, so other code may replace them before
     * players connect.
     */
    public static String LOADING_ERROR = Util.color("&c&l(!)&r&c Data could not be loaded. Please try again later.");
    public static String STARTING_ERROR = Util.color("&c&l(!)&r&c Server is still starting up. Please try again later.");
    public static String SERVER_WHITELIST = Util.color("&c&l(!)&r&c Server is currently in whitelist. Please try again later");
    /**
     * Concurrent map, written from the async pre-login thread and read and cleared from the
     * main-thread join handler.
     */
    private final Map<UUID, T> tempCache = new ConcurrentHashMap<>();
    /**
     * Holds fully set-up members; a UUID already present makes both the pre-login and join
     * handlers return without doing anything.
     */
    private final AbstractMemberHandler<T> handler;
    private final MemberRegister<T> register;

    public PlayerJoinQuit(
        AbstractMemberHandler<T> handler,
        MemberRegister<T> register) {
        this.handler = handler;
        this.register = register;
    }

    /**
     * Runs off the main thread, so blocking on the load future below does not stall the server.
     * The checks run in order: already handled, then starting up, then whitelist, then load.
     */
    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerLogin(AsyncPlayerPreLoginEvent e) {
        UUID uuid = e.getUniqueId();
        if (handler.isSet(uuid)) {
            return;
        }
        if (Core.isStarting()) {
            e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED, STARTING_ERROR);
            return;
        }
        if (Bukkit.hasWhitelist()) {
            boolean cancel = true;
            // Operators and whitelisted players are merged into one set, and the UUID is searched
            // linearly; an operator passes even when not whitelisted.
            Set<OfflinePlayer> players = Sets.newHashSet();
            players.addAll(Bukkit.getOperators());
            players.addAll(Bukkit.getWhitelistedPlayers());

            for (OfflinePlayer offlinePlayer : players) {
                if (offlinePlayer.getUniqueId().equals(uuid)) {
                    cancel = false;
                    break;
                }
            }

            if (cancel) {
                e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED, SERVER_WHITELIST);
                return;
            }
        }
        String name = e.getName();
        T member = register.registerMember(name, uuid);

        // Stays false unless the load reports success in time; a failure, an exception or a
        // timeout all fall through to the single deny below.
        Boolean success = false;

        try {
            CompletableFuture<Boolean> future = handleLogin(member, e);
            // Waits at most 3 seconds. For example, a load that calls back after 4 seconds raises
            // TimeoutException, so the member is never cached and the player is denied.
            success = future.get(3, TimeUnit.SECONDS);
            if (success) {
                // Only successful loads are cached; the join handler depends on this entry being
                // present.
                tempCache.put(uuid, member);
            }
        } catch (InterruptedException | ExecutionException | TimeoutException ex) {
            ex.printStackTrace();
            Logger.log("Database request for " + name + " timed out...");
        }

        if (! success) {
            e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_BANNED, LOADING_ERROR);
        }
    }

    /**
     * Adapts the callback-style load into a future that completes with the status's success flag
     * when load calls back.
     */
    private CompletableFuture<Boolean> handleLogin(T member, AsyncPlayerPreLoginEvent e) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        member.load(status -> future.complete(status.isSuccess()));
        return future;
    }

    /**
     * LOWEST priority makes this run before other join listeners, so the member is already in the
     * handler when they run.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerJoinEvent(PlayerJoinEvent e) {
        Player player = e.getPlayer();
        UUID uuid = player.getUniqueId();
        if (handler.isSet(uuid)) {
            return;
        }
        T member = tempCache.get(uuid);
        // A missing entry means pre-login did not cache a member for this UUID, for example
        // because its load failed.
        if (member == null) {
            player.kickPlayer(LOADING_ERROR);
            return;
        }

        // The live Player is attached before the member becomes visible through the handler.
        member.completeSetup(player);

        handler.add(member, uuid);
        // Removed only after the member is added to the handler, so the cache holds only players
        // between pre-login and join.
        tempCache.remove(uuid);

        // The event is only built when someone listens for it, and it is fired on an async task
        // rather than on the main thread.
        if (MemberCompleteEvent.getHandlerList().getRegisteredListeners().length > 0) {
            // Call async event
            Core.getScheduler().runTaskAsynchronously(() -> {
                MemberCompleteEvent<T> event = new MemberCompleteEvent<>(member);
                Core.getInstance().callEvent(event);
            });
        }
    }

    /**
     * MONITOR priority runs after other quit listeners, so they can still look the member up.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();
        UUID uuid = player.getUniqueId();

        T member = Members.getMember(uuid, register.getMemberClass());
        if (member != null) {
            member.save();
            // Cleanup is delayed 5 ticks after the save call. The handler entry is removed even
            // when no member was found.
            Core.getScheduler().runTaskLater(member::cleanup, 5L);
        }

        handler.remove(uuid);
    }
}
