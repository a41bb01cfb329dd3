package net.syneren.common.spawners.events;

import net.syneren.common.spawners.Spawner;

import org.bukkit.event.HandlerList;

/**
 * The type Spawner remove event.
 */
public class SpawnerRemoveEvent extends SpawnerEvent {
    private static final HandlerList handlerList = new HandlerList();

    /**
     * Instantiates a new Spawner remove event.
     *
     * @param spawner the spawner
     */
    public SpawnerRemoveEvent(Spawner spawner) {
        // No member or block exists here, so getMember() and getBlock() return null.
        super(null, spawner, null);
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * Gets handler list.
     *
     * @return the handler list
     */
    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
