// Stand-in for Essentials' event fired before a teleport warm-up starts.
package net.ess3.api.events;

import com.earth2me.essentials.User;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class UserTeleportWarmupEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final User player;
    private boolean applyCooldown = true;
    private boolean cancelled;

    public UserTeleportWarmupEvent(User player) {
        this.player = player;
    }

    public User getPlayer() {
        return player;
    }

    public boolean isApplyCooldown() {
        return applyCooldown;
    }

    public void setApplyCooldown(boolean applyCooldown) {
        this.applyCooldown = applyCooldown;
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
