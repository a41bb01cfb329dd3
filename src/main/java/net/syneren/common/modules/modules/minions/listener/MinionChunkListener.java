/*
 * Keeps minion armor stands in step with chunks as they load and unload, using module.getMinions()
 * keyed by ChunkPosition. On load it defers work through the scheduler, then binds each stored
 * minion to an armor stand in the chunk that matches it by location or stand UUID. It spawns any
 * minion left without a stand. On unload it despawns every minion stored for that chunk.
 */
package net.syneren.common.modules.modules.minions.listener;

import java.util.HashSet;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.minions.Minion;
import net.syneren.common.modules.modules.minions.MinionsModule;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Chunk;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class MinionChunkListener implements Listener {

    private final MinionsModule module;

    public MinionChunkListener(MinionsModule module) {
        this.module = module;
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onChunkLoad(ChunkLoadEvent e) {
        Chunk chunk = e.getChunk();

        // A chunk already reported as unloaded is skipped, so no deferred work is queued for it.
        if (!chunk.isLoaded()) {
            return;
        }

        // Matching runs later through the core scheduler with a delay of 5, not inside the event
        // handler.
        Core.getScheduler().runTaskLater(() -> processChunkLoad(chunk), 5L);
    }

    private void processChunkLoad(Chunk chunk) {
        ChunkPosition position = ChunkPosition.of(chunk);
        Set<Minion> minions = module.getMinions().get(position);

        if (minions == null || minions.isEmpty()) {
            return;
        }

        // Each minion counts once even if several stands match it, because this is a set.
        Set<Minion> handledMinions = new HashSet<>();

        for (Entity et : chunk.getEntities()) {
            if (et instanceof ArmorStand) {
                // Every stand is tested against every stored minion, so one stand can be bound to
                // more than one minion when several match.
                for (Minion minion : minions) {
                    ArmorStand armorStand = (ArmorStand) et;
                    LazyLocation lazyLocation = LazyLocation.of(armorStand.getLocation());

                    // A stand matching the stored location wins first; the stand UUID is only a
                    // fallback for a stand that is no longer at that exact location.
                    if (lazyLocation.equals(minion.getLocation())) {
                        minion.setArmorStand(armorStand);
                        handledMinions.add(minion);
                    } else if (armorStand.getUniqueId().equals(minion.getStandUuid())) {
                        minion.setArmorStand(armorStand);
                        handledMinions.add(minion);
                    }
                }
            }
        }

        int chunkEntities = handledMinions.size();
        int memory = minions.size();

        // Example: 3 minions stored for the chunk and only 2 matched a stand gives memory 3 >
        // chunkEntities 2, so the 1 unmatched minion is spawned.
        if (memory > chunkEntities) {
            Logger.log("[Minions] There are more minions in memory (" + memory + ") than as entity in chunk (" + chunkEntities + ") " + position);

            // The stored set is copied before removeAll, so the module's own set keeps all its
            // minions.
            Set<Minion> minionSet = new HashSet<>(minions);
            minionSet.removeAll(handledMinions);

            for (Minion minion : minionSet) {
                minion.spawn();
            }

            Logger.log("[Minions] Successfully spawned " + minionSet.size() + " minions.");
        }
    }

    /**
     * Because ignoreCancelled is set, a cancelled unload leaves the minions spawned.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onChunkUnload(ChunkUnloadEvent e) {
        Chunk chunk = e.getChunk();
        ChunkPosition position = ChunkPosition.of(chunk);
        Set<Minion> minions = module.getMinions().get(position);

        if (minions == null || minions.isEmpty()) {
            return;
        }

        for (Minion minion : minions) {
            minion.despawn();
        }
    }

}
