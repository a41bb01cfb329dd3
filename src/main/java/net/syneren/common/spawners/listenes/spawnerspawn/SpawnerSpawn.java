/*
 * Handles spawner spawn events: it looks up or registers the spawner at the event's location,
 * rolls a stack size from its level, and passes the spawned entity with that size to createEntity.
 * Events that arrive before the spawner's last-ticked time are cancelled, which leaves any stored
 * overflow untouched.
 */
package net.syneren.common.spawners.listenes.spawnerspawn;

import java.util.Random;

import net.syneren.common.modules.modules.mobstacker.MobStacker;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.commands.SpawnersCommand;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.SpawnerSpawnEvent;

public class SpawnerSpawn<T extends Spawner> implements Listener
{
    private final AbstractSpawners<T> spawners;

    public SpawnerSpawn(AbstractSpawners<T> spawners)
    {
        this.spawners = spawners;
    }

    @EventHandler
    public void onSpawn(SpawnerSpawnEvent event)
    {
        T spawner = spawners.getSpawner(event.getSpawner().getLocation());
        if (spawner == null)
        {
            spawner = spawners.newSpawner(event.getSpawner());
            spawners.addSpawnerToSystem(spawner);
        }

        // The stack size is the level times a random factor in [0.5, 1.5), rounded; level 4 with
        // factor 0.8 gives 3.2, so 3.
        int stacked = (int) Math.round((0.5d + new Random().nextDouble()) * spawner.getLevel());
        int overflowAmount = spawner.getSpawnerSpawnOverflow();
        // These copies exist because the lambda needs effectively final values, and stacked and
        // spawner are reassigned.
        int finalStacked = stacked;
        T finalSpawner = spawner;
        SpawnersCommand.debug(() -> "SpawnerSpawnEvent. stacked: " + finalStacked + " overflowAmount: " + overflowAmount + " spawner: " + finalSpawner);
        if (System.currentTimeMillis() < spawner.getLastTicked())
        {
            event.setCancelled(true);
            SpawnersCommand.debug(() -> "SpawnerSpawnEvent. cancelled");
            return;
        }
        if (overflowAmount > 0)
        {
            // Overflow is zeroed before it is used, so it is added only once; only this path caps
            // the stack at MobStacker.getMax().
            spawner.setSpawnerSpawnOverflow(0);
            stacked += overflowAmount;
            if (stacked > MobStacker.getMax())
            {
                stacked = MobStacker.getMax();
            }
        }
        spawners.createEntity(event.getEntity(), stacked, spawner);
    }
}
