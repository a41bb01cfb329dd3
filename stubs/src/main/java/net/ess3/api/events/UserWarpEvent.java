// Stand-in for Essentials' event fired before a user warps.
package net.ess3.api.events;

import com.earth2me.essentials.User;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class UserWarpEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final User user;
    private final String warp;
    private boolean cancelled;

    public UserWarpEvent(User user, String warp) {
        this.user = user;
        this.warp = warp;
    }

    public User getUser() {
        return user;
    }

    public String getWarp() {
        return warp;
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
