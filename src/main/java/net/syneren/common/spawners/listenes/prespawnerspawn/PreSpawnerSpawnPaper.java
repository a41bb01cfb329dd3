/*
 * Feeds Paper's pre-spawner-spawn event into the shared handler with the default multiplier of 4.
 * The event itself is passed as the cancellable, so the handler can stop the spawn.
 */
package net.syneren.common.spawners.listenes.prespawnerspawn;

import com.destroystokyo.paper.event.entity.PreSpawnerSpawnEvent;

import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PreSpawnerSpawnPaper<T extends Spawner> extends CommonPreSpawnerSpawn<T> implements Listener {

    public PreSpawnerSpawnPaper(AbstractSpawners<T> spawners) {
        super(spawners);
    }

    /**
     * LOWEST priority runs this first, and ignoreCancelled skips events that are already
     * cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onSpawnerPreSpawnEvent(PreSpawnerSpawnEvent e) {
        handlePreSpawnerSpawn(e.getSpawnerLocation(), e.getType(), DEFAULT_MULTIPLIER, e);
    }
}
