package net.syneren.common.modules.modules.dungeons.events.custom;

import net.syneren.common.modules.modules.dungeons.dungeon.Dungeon;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Base for every dungeon event. No subclass declares its own handler list, so all of them share
 * the one list below.
 */
public class DungeonEvent extends Event {
    /**
     * Every dungeon event belongs to exactly one dungeon.
     */
    private final Dungeon dungeon;

    public DungeonEvent(Dungeon dungeon) {
        this.dungeon = dungeon;
    }

    /**
     * Static, so getHandlers and getHandlerList return the same list.
     */
    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }

    public Dungeon getDungeon() {
        return dungeon;
    }
}
