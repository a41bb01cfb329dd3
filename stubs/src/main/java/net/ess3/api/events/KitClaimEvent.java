// Stand-in for Essentials' event fired when a user claims a kit.
package net.ess3.api.events;

import com.earth2me.essentials.Kit;
import com.earth2me.essentials.User;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class KitClaimEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final User user;
    private final Kit kit;
    private boolean cancelled;

    public KitClaimEvent(User user, Kit kit) {
        this.user = user;
        this.kit = kit;
    }

    public User getUser() {
        return user;
    }

    public Kit getKit() {
        return kit;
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
