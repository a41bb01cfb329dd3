// Stand-in for the maker's server event fired before a spawner spawns.
package net.soltaro.events;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class SpawnerPreSpawnEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Location location;
    private final EntityType spawnedType;
    private int multiplier;
    private boolean cancelled;

    public SpawnerPreSpawnEvent(Location location, EntityType spawnedType, int multiplier) {
        this.location = location;
        this.spawnedType = spawnedType;
        this.multiplier = multiplier;
    }

    public Location getLocation() {
        return location;
    }

    public EntityType getSpawnedType() {
        return spawnedType;
    }

    public int getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(int multiplier) {
        this.multiplier = multiplier;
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
