// Stand-in for Polar's incoming message listener, optionally bound to channels.
package net.raldenix.polar.client.listener;

import java.util.Arrays;
import java.util.List;

import net.raldenix.polar.common.messages.Message;

public abstract class IncomingListener<T extends Message> {

    private final List<String> channels;

    public IncomingListener(String... channels) {
        this.channels = Arrays.asList(channels);
    }

    protected abstract IncomingListenerResult onReceive(T message);

    public IncomingListenerResult receive(T message) {
        return onReceive(message);
    }

    public boolean accepts(String channel) {
        return channels.isEmpty() || channel == null || channel.isEmpty() || channels.contains(channel);
    }

    public List<String> getChannels() {
        return channels;
    }

    public enum IncomingListenerResult {
        RETURN
    }
}
