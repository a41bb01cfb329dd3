// Stand-in for the islands plug-in's event fired when an island is deleted.
package net.soltaro.craftiislands.events;

import net.soltaro.craftiislands.island.Island;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class IslandDeletedEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Island island;

    public IslandDeletedEvent(Island island) {
        this.island = island;
    }

    public Island getIsland() {
        return island;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
