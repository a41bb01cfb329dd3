// Stand-in for Polar's connection: channels and listeners kept in memory; what this server sends goes to the other servers (none here) and is printed ("[polar] ..."), what they send reaches this server's listeners.
package net.raldenix.polar.api;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.Gson;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.Message;

public class APIConnection {

    private final Set<String> channels = ConcurrentHashMap.newKeySet();
    private final List<Registered> listeners = new CopyOnWriteArrayList<>();
    private final List<Registered> remoteListeners = new CopyOnWriteArrayList<>();
    private String lastPrinted;

    public boolean isConnected() {
        return true;
    }

    public APIConnection getClient() {
        return this;
    }

    public void registerRedisChannels(String... names) {
        Collections.addAll(channels, names);
    }

    public void unregisterRedisChannels(String... names) {
        for (String name : names) {
            channels.remove(name);
        }
    }

    public Set<String> getChannels() {
        return Collections.unmodifiableSet(channels);
    }

    public <T extends Message> void addIncomingListener(Class<T> type, IncomingListener<T> listener) {
        listeners.add(new Registered(type, listener));
    }

    /** A listener of another server of the network (none runs here but what a test adds): it hears what this server sends. */
    public <T extends Message> void addRemoteListener(Class<T> type, IncomingListener<T> listener) {
        remoteListeners.add(new Registered(type, listener));
    }

    public void sendMessage(Message... messages) {
        sendMessage("", messages);
    }

    /** Sends to the other servers: no listener of this server hears it; a message addressed to this server acts here. */
    public void sendMessage(String channel, Message... messages) {
        for (Message message : messages) {
            print(channel, message);
            deliver(remoteListeners, channel, message);
            message.deliver();
        }
    }

    /** Prints a sent message, "[polar] (sent on CHANNEL) TYPE {fields}", unless it is the one printed last (the keep-alive shows when it changes). */
    private synchronized void print(String channel, Message message) {
        String line = "[polar] (sent" + (channel.isEmpty() ? "" : " on " + channel) + ") " + message.getClass().getSimpleName() + " " + new Gson().toJson(message);
        if (!line.equals(lastPrinted)) {
            lastPrinted = line;
            ((CraftServer) Bukkit.getServer()).print(line);
        }
    }

    /** A message another server sent: it reaches this server's listeners. */
    public void receive(String channel, Message message) {
        deliver(listeners, channel, message);
    }

    /**
     * Hands the message to the listeners of its type whose channel matches: a listener without a channel hears every channel,
     * a message without a channel reaches every listener of its type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(List<Registered> to, String channel, Message message) {
        for (Registered registered : to) {
            if (registered.type.isInstance(message) && registered.listener.accepts(channel)) {
                ((IncomingListener) registered.listener).receive(message);
            }
        }
    }

    private static final class Registered {
        private final Class<?> type;
        private final IncomingListener<?> listener;

        private Registered(Class<?> type, IncomingListener<?> listener) {
            this.type = type;
            this.listener = listener;
        }
    }
}
