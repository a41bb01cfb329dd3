/*
 * Feeds SpawnerPreSpawnEvent into the shared handler, using the multiplier carried by the event
 * instead of the default. The event itself is passed, so the handler can cancel the spawn.
 */
package net.syneren.common.spawners.listenes.prespawnerspawn;

import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.soltaro.events.SpawnerPreSpawnEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PreSpawnerSpawnSyneren<T extends Spawner> extends CommonPreSpawnerSpawn<T> implements Listener {

    public PreSpawnerSpawnSyneren(AbstractSpawners<T> spawners) {
        super(spawners);
    }

    /**
     * LOWEST priority runs this first, and ignoreCancelled skips events that are already
     * cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onSpawnerPreSpawnEvent(SpawnerPreSpawnEvent e) {
        handlePreSpawnerSpawn(e.getLocation(), e.getSpawnedType(), e.getMultiplier(), e);
    }
}
