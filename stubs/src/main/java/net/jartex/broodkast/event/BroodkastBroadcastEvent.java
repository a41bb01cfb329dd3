// Stand-in for the broadcast plug-in's event fired before a broadcast goes to the receivers.
package net.jartex.broodkast.event;

import java.util.List;

import net.jartex.broodkast.Broodkast;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BroodkastBroadcastEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Broodkast broodkast;
    private final List<Player> receivers;

    public BroodkastBroadcastEvent(Broodkast broodkast, List<Player> receivers) {
        this.broodkast = broodkast;
        this.receivers = receivers;
    }

    public Broodkast getBroodkast() {
        return broodkast;
    }

    public List<Player> getReceivers() {
        return receivers;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
