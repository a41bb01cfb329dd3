// Stand-in for the vote plug-in's event fired before a vote is announced to the receivers.
package net.jartex.vote.events;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BroadcastVoteEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final List<Player> receivers;
    private final String message;

    public BroadcastVoteEvent(List<Player> receivers, String message) {
        this.receivers = receivers;
        this.message = message;
    }

    public List<Player> getReceivers() {
        return receivers;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
