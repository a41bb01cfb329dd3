// Stands in for the Minecraft server's implementation of the plug-in channel registry (Bukkit's StandardMessenger).
package org.bukkit.plugin.messaging;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class StandardMessenger implements Messenger {
    private final Map<Plugin, Set<String>> outgoing = new HashMap<>();
    private final Map<String, Map<Plugin, PluginMessageListener>> incoming = new HashMap<>();

    @Override
    public synchronized void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.computeIfAbsent(plugin, p -> new HashSet<>()).add(channel);
    }

    @Override
    public synchronized void unregisterOutgoingPluginChannel(Plugin plugin, String channel) {
        Set<String> channels = outgoing.get(plugin);
        if (channels != null) {
            channels.remove(channel);
        }
    }

    @Override
    public synchronized void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        // Bukkit keeps each distinct listener; this stub keeps one per plug-in and channel,
        // replacing any earlier one.
        incoming.computeIfAbsent(channel, c -> new HashMap<>()).put(plugin, listener);
    }

    @Override
    public synchronized void unregisterIncomingPluginChannel(Plugin plugin, String channel) {
        Map<Plugin, PluginMessageListener> listeners = incoming.get(channel);
        if (listeners != null) {
            listeners.remove(plugin);
        }
    }

    @Override
    public synchronized boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.getOrDefault(plugin, Set.of()).contains(channel);
    }

    @Override
    public synchronized Set<String> getOutgoingChannels() {
        Set<String> all = new HashSet<>();
        for (Set<String> channels : outgoing.values()) {
            all.addAll(channels);
        }
        return all;
    }

    @Override
    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        Map<Plugin, PluginMessageListener> listeners;
        synchronized (this) {
            listeners = new HashMap<>(incoming.getOrDefault(channel, Map.of()));
        }
        // Bukkit catches and logs a listener's exception; here it propagates and the remaining
        // listeners are skipped.
        for (PluginMessageListener listener : listeners.values()) {
            listener.onPluginMessageReceived(channel, source, message);
        }
    }
}
