/*
 * Holds player counts by server name, received over the Polar Redis channel polar:count, and
 * answers placeholder lookups from them. The constructor starts registration, which waits for the
 * PolarBukkit plugin to be enabled before it subscribes the channel and attaches an
 * IncomingSyncListener that fills servers and total. stop unsubscribes and clears the map, while
 * onPlaceholderRequest only reads.
 */
package net.syneren.common.placeholders.type;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.Core;
import net.syneren.common.utils.logging.Logger;
import net.raldenix.polar.api.APIConnection;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.common.messages.collection.server.MessageSyncData;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class PolarPlaceholders {

    /**
     * Keys are lowercased server names written by IncomingSyncListener. The ALL entry never lands
     * here.
     */
    protected final Map<String, Integer> servers = new ConcurrentHashMap<>();

    /**
     * Count taken from the entry named ALL. It stays 0 until a result message arrives, and stop
     * does not reset it.
     */
    protected int total = 0;

    private BukkitTask task;

    private boolean registered = false;

    private static final String CHANNEL = "polar:count";

    public PolarPlaceholders() {
        tryToRegister(1);
    }

    /**
     * Attempts run 20 ticks (one second) apart, starting at tries = 1. The plugin is checked for
     * tries 1 through 9, so nine checks happen before the failure is logged at 10.
     */
    private void tryToRegister(int tries){
        if (tries >= 10) {
            Logger.log("Failed to register PolarPlaceholders after " + tries + " tries.");
            return;
        }

        final Plugin polarBukkit = Bukkit.getPluginManager().getPlugin("PolarBukkit");
        if (polarBukkit != null && polarBukkit.isEnabled()) {
            register();
        } else {
            // Retry one second later until the Polar plugin is enabled
            Core.getScheduler().runTaskLater(() -> {
                final int newTries = tries + 1;
                tryToRegister(newTries);
            }, 20L);
        }
    }


    private void register(){
        // Set before subscribing so that stop knows the channel must be unregistered.
        this.registered = true;
        Logger.log("Hooked into PolarPlaceholders.");
        final APIConnection instance = PolarAPI.getInstance();

        instance.registerRedisChannels(new String[]{CHANNEL});
        instance.addIncomingListener(MessageSyncData.class, new IncomingSyncListener(this));
    }

    public void stop(){
        if (task != null) {
            try {
                task.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            task = null;
        }
        servers.clear();

        // The API is only called if register ran. Calling stop before the plugin appeared skips
        // unregistering.
        if (registered) {
            final APIConnection instance = PolarAPI.getInstance();
            instance.unregisterRedisChannels(new String[]{CHANNEL});
            registered = false;
        }
    }

    public String onPlaceholderRequest(String identifier) {

        // total and all, in any letter case, return the total field even when the map is empty.
        if (identifier.equalsIgnoreCase("total") || identifier.equalsIgnoreCase("all")) {
            return String.valueOf(total);
        }

        if (servers.isEmpty()) return "0";

        // Keys were lowercased with Locale.ROOT on insert, so an identifier of Lobby becomes lobby
        // and matches a stored lobby entry.
        final String identifierLowercase = identifier.toLowerCase(Locale.ROOT);
        for (final Map.Entry<String, Integer> i : servers.entrySet()) {
            final Integer count = i.getValue();
            // Servers with a zero or negative count answer 0, the same as unknown names.
            if (count <= 0) continue;

            if (i.getKey().equals(identifierLowercase)) return String.valueOf(count);
        }
        return "0";
    }

}
