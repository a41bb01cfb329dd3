/*
 * Applies block explosions and entity explosions to tracked spawners. While spawners are saving or
 * the grace flag is set, tracked spawner blocks are only taken out of the explosion's block list.
 * Otherwise each tracked spawner in the block list is handled first, then registered spawners near
 * the explosion that the list did not contain. Each one fires a SpawnerExplodeEvent that can veto
 * the whole explosion or change the level loss. A spawner whose level is at most the loss is
 * cleared and removed; one with more levels cancels the explosion instead.
 */
package net.syneren.common.spawners.listenes;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.commands.SpawnersCommand;
import net.syneren.common.spawners.events.SpawnerExplodeEvent;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public class ExplodeSpawner<T extends Spawner> implements Listener {

    private final AbstractSpawners<T> spawners;

    public ExplodeSpawner(AbstractSpawners<T> spawners) {
        this.spawners = spawners;
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityExplode(BlockExplodeEvent e) {
        // Explosions leave spawners untouched while saving or during the grace period, and the
        // vanilla explosion goes ahead without the tracked spawner blocks.
        if (spawners.isSaving()) {
            this.keepTrackedSpawners(e.blockList());
            return;
        }

        if (SpawnersCommand.GRACE) {
            this.keepTrackedSpawners(e.blockList());
            return;
        }

        // Records the locations handled from the block list, so the nearby pass does not process
        // the same spawner twice.
        Set<LazyLocation> handeledSpawners = Sets.newHashSet();
        this.handleBlockList(handeledSpawners, e.blockList(), e, null);
        this.handleNearbySpawners(handeledSpawners, e.getBlock().getLocation(), e, null);
    }

    /**
     * Uses the lazy locations Util.getNearbyLazyLocations returns for radius 2 around the
     * explosion. Unlike the block-list pass, it does not check the block type, only that a spawner
     * is registered there.
     */
    private void handleNearbySpawners(Set<LazyLocation> handeledSpawners, Location location, Cancellable e, Entity entity) {
        for (LazyLocation lazyLocation : Util.getNearbyLazyLocations(location, 2)) {
            T spawner = spawners.getSpawner(lazyLocation);
            if (spawner == null) {
                continue;
            }

            if (handeledSpawners.contains(spawner.getLazyLocation())) {
                continue;
            }

            Block block = lazyLocation.getLocation().getBlock();
            this.handleSpawnerExplode(e, block, spawner, entity);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent e) {
        if (spawners.isSaving()) {
            this.keepTrackedSpawners(e.blockList());
            return;
        }

        if (SpawnersCommand.GRACE) {
            this.keepTrackedSpawners(e.blockList());
            return;
        }

        EntityType entityType = e.getEntityType();
        Set<LazyLocation> handeledSpawners = Sets.newHashSet();
        this.handleBlockList(handeledSpawners, e.blockList(), e, e.getEntity());

        // Only primed TNT, creepers and fireballs also reach spawners near the entity; other
        // exploding entities affect only the spawners in their block list.
        if (entityType != EntityType.PRIMED_TNT && entityType != EntityType.CREEPER && entityType != EntityType.FIREBALL) {
            return;
        }
        this.handleNearbySpawners(handeledSpawners, e.getEntity().getLocation(), e, e.getEntity());
    }

    /**
     * Removes tracked mob spawner blocks from the block list in place, so the explosion goes ahead
     * for the other blocks. Untracked spawners stay in the list.
     */
    private void keepTrackedSpawners(List<Block> blocks) {
        blocks.removeIf(block -> block.getType() == Core.getCompatibilityAPI().getMobSpawner()
                && spawners.getSpawner(block.getLocation()) != null);
    }

    private void handleBlockList(Set<LazyLocation> handeledSpawners, List<Block> blocks, Cancellable e, Entity entity) {
        for (Block block : blocks) {
            if (block.getType() != Core.getCompatibilityAPI().getMobSpawner()) {
                continue;
            }

            T spawner = spawners.getSpawner(block.getLocation());
            if (spawner == null) {
                continue;
            }

            handeledSpawners.add(spawner.getLazyLocation());
            this.handleSpawnerExplode(e, block, spawner, entity);
        }
    }

    /**
     * currentLevel is read before the event, so explodeSpawner gets the level from before any
     * listener ran. The drop flag is read before the cancel check, and a cancelled
     * SpawnerExplodeEvent cancels the whole explosion, not just this block.
     */
    private void handleSpawnerExplode(Cancellable e, Block block, T spawner, Entity entity) {
        int currentLevel = spawner.getLevel();
        int spawnerLevelDecrease = 1;
        SpawnerExplodeEvent spawnerExplodeEvent = new SpawnerExplodeEvent(spawner, block, spawnerLevelDecrease);
        Bukkit.getPluginManager().callEvent(spawnerExplodeEvent);
        boolean dropSpawner = spawnerExplodeEvent.isDropSpawner();
        if (spawnerExplodeEvent.isCancelled()) {
            e.setCancelled(true);
            return;
        }

        spawnerLevelDecrease = spawnerExplodeEvent.getSpawnerLevelDecrease();
        // With the default decrease of 1, a level 1 spawner has its block set to air and is
        // removed. A level 3 spawner instead cancels the explosion event, which keeps every block
        // in it, and passes decrease 1 to explodeSpawner.
        if (spawner.getLevel() <= spawnerLevelDecrease) {
            block.setType(Material.AIR);
            block.getState().update();
            spawners.explodeSpawner(block, spawner, currentLevel, spawnerLevelDecrease, dropSpawner, entity);
            spawners.removeSpawner(spawner);
            return;
        }

        e.setCancelled(true);
        spawners.explodeSpawner(block, spawner, currentLevel, spawnerLevelDecrease, dropSpawner, entity);
    }
}
