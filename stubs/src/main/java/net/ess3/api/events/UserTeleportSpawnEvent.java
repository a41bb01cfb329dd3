// Stand-in for Essentials' event fired before a user goes to spawn.
package net.ess3.api.events;

import com.earth2me.essentials.User;
import org.bukkit.Location;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class UserTeleportSpawnEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final User user;
    private Location spawn;
    private boolean cancelled;

    public UserTeleportSpawnEvent(User user, Location spawn) {
        this.user = user;
        this.spawn = spawn;
    }

    public User getUser() {
        return user;
    }

    public Location getSpawn() {
        return spawn;
    }

    public void setSpawn(Location spawn) {
        this.spawn = spawn;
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
