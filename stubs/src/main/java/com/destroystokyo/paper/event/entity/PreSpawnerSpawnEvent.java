// Stands in for the Minecraft server's API (Paper): Paper's event before a spawner spawns a creature.
package com.destroystokyo.paper.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.event.HandlerList;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class PreSpawnerSpawnEvent extends PreCreatureSpawnEvent {
    private static final HandlerList handlers = new HandlerList();
    private final Location spawnerLocation;

    /**
     * Paper rejects a null spawner location here; this stub accepts it.
     */
    public PreSpawnerSpawnEvent(Location location, EntityType type, Location spawnerLocation) {
        super(location, type, CreatureSpawnEvent.SpawnReason.SPAWNER);
        this.spawnerLocation = spawnerLocation;
    }

    public Location getSpawnerLocation() {
        return spawnerLocation;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
