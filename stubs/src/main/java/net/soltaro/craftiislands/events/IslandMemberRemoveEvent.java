// Stand-in for the islands plug-in's event fired when a member leaves an island.
package net.soltaro.craftiislands.events;

import net.soltaro.craftiislands.island.Island;
import net.soltaro.craftiislands.member.IslandMember;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class IslandMemberRemoveEvent<T extends IslandMember> extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final T islandMember;
    private final Island island;

    public IslandMemberRemoveEvent(T islandMember, Island island) {
        this.islandMember = islandMember;
        this.island = island;
    }

    public T getIslandMember() {
        return islandMember;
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
