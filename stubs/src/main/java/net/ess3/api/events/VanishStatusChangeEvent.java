// Stand-in for Essentials' event fired when a user's vanish state changes.
package net.ess3.api.events;

import com.earth2me.essentials.User;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class VanishStatusChangeEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final User controller;
    private final User affected;
    private final boolean value;

    public VanishStatusChangeEvent(User controller, User affected, boolean value) {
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

    public boolean getValue() {
        return value;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
