/*
 * One listener, made by initialize, maps player UUIDs to InteractionPlayer records. getPlayer
 * creates a record on first use, while the handlers only look records up. Clicks are answered
 * inside the click handler, and chat by a task scheduled from the chat handler. Quitting drops the
 * record along with any requests still waiting.
 */
package me.norvalio.mcinteractions;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

/**
 * Lets code wait for a player's next block click or chat message. The answering click or message
 * is cancelled, so it does nothing else, and the request completes on the server thread.
 */
public class Interactions implements Listener {

    private static Interactions instance;

    private final Plugin plugin;
    /**
     * Concurrent map, because the chat handler reads it off the server thread.
     */
    private final Map<UUID, InteractionPlayer> players = new ConcurrentHashMap<>();

    private Interactions(Plugin plugin) {
        this.plugin = plugin;
    }

    public static void initialize(Plugin plugin) {
        instance = new Interactions(plugin);
        Bukkit.getPluginManager().registerEvents(instance, plugin);
    }

    public static Interactions getInstance() {
        return instance;
    }

    /**
     * @return null for a player who is not online
     */
    public InteractionPlayer getPlayer(Player player) {
        if (player == null || !player.isOnline()) return null;
        // Repeated calls return the same record, so requests made earlier stay pending.
        return players.computeIfAbsent(player.getUniqueId(), InteractionPlayer::new);
    }

    /**
     * LOWEST runs before other listeners, so they already see the answering click cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onInteract(PlayerInteractEvent event) {
        InteractionType type;
        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            type = InteractionType.LEFT_CLICK_BLOCK;
        } else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            type = InteractionType.RIGHT_CLICK_BLOCK;
        } else {
            return;
        }
        InteractionPlayer player = players.get(event.getPlayer().getUniqueId());
        // complete removes the request, so only the first matching click answers it and only that
        // click is cancelled.
        if (player != null && player.complete(type, event.getClickedBlock())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent event) {
        InteractionPlayer player = players.get(event.getPlayer().getUniqueId());
        if (player == null || !player.isAwaiting(InteractionType.CHAT)) return;

        // The message is copied now because the task runs later, after this event has finished.
        event.setCancelled(true);
        String message = event.getMessage();
        Bukkit.getScheduler().runTask(plugin, () -> player.complete(InteractionType.CHAT, message));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        // Requests still waiting are dropped with the record and never complete.
        players.remove(event.getPlayer().getUniqueId());
    }
}
