// Stand-in for the maker's inventory sync event fired when a player's data was synced.
package net.raldenix.inventorysync.events;

import net.raldenix.inventorysync.user.SyncUser;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerSyncDoneEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final SyncUser user;
    private final boolean successful;

    public PlayerSyncDoneEvent(SyncUser user, boolean successful) {
        this.user = user;
        this.successful = successful;
    }

    public SyncUser getUser() {
        return user;
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
