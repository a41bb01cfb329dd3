/*
 * Handles a spawner about to spawn. It makes sure a spawner record exists, then computes a
 * randomised mob count from the spawner level and the caller's multiplier. It enforces a
 * per-spawner cooldown and fires a custom PreSpawnerSpawnEvent that can cancel the spawn or change
 * the count. The count is then merged into a nearby entity's stack. The caller's spawn is
 * cancelled unless the stack reaches the stacker maximum, in which case it is capped and any
 * excess is recorded as overflow on the spawner.
 */
package net.syneren.common.spawners.listenes.prespawnerspawn;

import java.util.Random;

import net.syneren.common.modules.modules.mobstacker.MobStacker;
import net.syneren.common.modules.modules.statistics.statistics.EntityStatistics;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.commands.SpawnersCommand;
import net.syneren.common.spawners.events.PreSpawnerSpawnEvent;
import net.syneren.common.utils.ObjectSet;
import net.syneren.common.utils.helper.metadata.MetadataMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;

public class CommonPreSpawnerSpawn<T extends Spawner> {

    /**
     * Multiplier for platform events that carry none of their own.
     */
    public static final Integer DEFAULT_MULTIPLIER = 4;
    private final AbstractSpawners<T> spawners;

    public CommonPreSpawnerSpawn(AbstractSpawners<T> spawners) {
        this.spawners = spawners;
    }

    public void handlePreSpawnerSpawn(Location loc, EntityType type, int multiplier, Cancellable cancellable) {
        T spawner = this.spawners.getSpawner(loc);
        if (spawner == null) {
            // Spawners first seen here are created from the event's entity type and registered
            // before use.
            spawner = this.spawners.newSpawner(type, loc);
            this.spawners.addSpawnerToSystem(spawner);
        }

        // The random factor lies in [0.5, 1.5). For example, level 2, multiplier 4 and nextDouble
        // 0.25 give round(0.75 * 8) = 6.
        int amount = (int) Math.round((0.5 + new Random().nextDouble()) * spawner.getLevel() * multiplier);
        int finalAmount = amount;
        T finalSpawner = spawner;
        SpawnersCommand.debug(() -> "handlePreSpawnerSpawn. amount: " + finalAmount + " spawner: " + finalSpawner);

        // The spawner's last-ticked value holds the earliest time the next spawn is allowed, so
        // calls before that moment are cancelled.
        if (System.currentTimeMillis() < spawner.getLastTicked()) {
            cancellable.setCancelled(true);
            SpawnersCommand.preSpawnCancelled += 1;
            return;
        }
        SpawnersCommand.preSpawnSpawned += 1;

        // Sets a 250 ms cooldown before the custom event is fired, so it applies even if listeners
        // cancel.
        spawner.setLastTicked(System.currentTimeMillis() + 250);

        PreSpawnerSpawnEvent preSpawnerSpawnEvent = new PreSpawnerSpawnEvent(spawner.getLazyLocation(), spawner.getEntityType(), amount);
        Bukkit.getPluginManager().callEvent(preSpawnerSpawnEvent);

        if (preSpawnerSpawnEvent.isCancelled()) {
            cancellable.setCancelled(true);

            long extraCooldown = preSpawnerSpawnEvent.getExtraCooldown();
            // A value of -1 keeps the 250 ms cooldown; any other value replaces it with that many
            // milliseconds from now.
            if (extraCooldown != -1) {
                spawner.setLastTicked(System.currentTimeMillis() + (extraCooldown));
            }
            return;
        }
        amount = preSpawnerSpawnEvent.getAmount();

        EntityStatistics.add(type, amount);

        ObjectSet<LivingEntity, MetadataMap> foundSet = this.spawners.findNearbyEntity(spawner, loc);
        if (foundSet == null) {
            // Moves the next allowed time 250 ms into the past, so the next attempt is not held by
            // the cooldown when no entity was found to stack onto.
            spawner.setLastTicked(System.currentTimeMillis() - 250);
            SpawnersCommand.debug(() -> "Entity not found in handlePreSpawn.");
            return;
        }

        LivingEntity entity = foundSet.getA();
        MetadataMap map = foundSet.getB();

        Integer existingStacked = map.get(AbstractSpawners.STACKED_KEY).orElse(null);
        int stacked;
        if (existingStacked != null) {
            stacked = existingStacked + amount;
        } else {
            stacked = amount;
        }

        int max = MobStacker.getMax();

        // Once the stack plus the stacker multiplier reaches the maximum, the stack is capped and
        // the spawn is allowed; otherwise the amount is absorbed and the spawn is cancelled. For
        // example, with max 100 and multiplier 4, an existing 95 plus 10 gives 105: the overflow
        // of 5 is stored and the stack is set to 100.
        if ((stacked + MobStacker.getMultiplier()) >= max) {
            int overflowAmount = stacked - max;
            if (overflowAmount > 0) {
                spawner.setSpawnerSpawnOverflow(overflowAmount);
            }
            stacked = max;
        } else {
            cancellable.setCancelled(true);
            SpawnersCommand.debug(() -> "Cancelled handlePreSpawnerSpawn.");
        }
        this.spawners.updateEntityData(entity, stacked, map);
    }
}
