package net.syneren.common.modules.modules.dungeons.events.custom;

import net.syneren.common.modules.modules.dungeons.dungeon.Dungeon;

import org.bukkit.event.Cancellable;

/**
 * Fired before a dungeon spawns at one of its locations; cancelling skips that spawn.
 */
public class DungeonPreSpawnEvent extends DungeonEvent implements Cancellable {
    /**
     * Starts false; only a listener can set it.
     */
    private boolean cancelled;

    public DungeonPreSpawnEvent(Dungeon dungeon) {
        super(dungeon);
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
