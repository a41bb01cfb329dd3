// Stand-in for Essentials' event fired before a nickname changes.
package net.ess3.api.events;

import com.earth2me.essentials.User;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class NickChangeEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final User controller;
    private final User affected;
    private final String value;
    private boolean cancelled;

    public NickChangeEvent(User controller, User affected, String value) {
        this.controller = controller;
        this.affected = affected;
        this.value = value;
    }

    public User getController() {
        return controller;
    }

    public User getAffected() {
        return affected;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
