/*
 * Carries a pending dungeon mob spawn through DungeonEvent's handler list. The location and the
 * amount are mutable, so listeners can move or multiply the spawn before the caller reads them
 * back, or cancel it.
 */
package net.syneren.common.modules.modules.dungeons.events.custom;

import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;

import org.bukkit.Location;
import org.bukkit.event.Cancellable;

/**
 * Fired before a dungeon mob spawns; listeners may change how many spawn and where.
 */
public class DungeonEntitySpawnEvent extends DungeonEvent implements Cancellable {
    private final DungeonEntity<?> entity;
    private Location location;
    /**
     * Defaults to one mob per spawn.
     */
    private int amount = 1;
    private boolean cancelled;

    public DungeonEntitySpawnEvent(DungeonEntity<?> entity, Location location) {
        // The dungeon comes from the entity, so the entity must not be null.
        super(entity.getDungeon());
        this.entity = entity;
        this.location = location;
    }

    public DungeonEntity<?> getEntity() {
        return entity;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Replaces the reference; a null set here reaches whatever reads the location.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        // Not bounded; zero or a negative value is stored as given.
        this.amount = amount;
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
