/*
 * Limits how densely players can place TNT. Each TNT placement is checked by shouldCancel, which
 * counts TNT along three straight lines and then in a wider area. The verdict is cached per
 * location for ten seconds, and a refused placement is cancelled with a chat message.
 * getNearbyStraightBlocks is public and static, so it can count TNT for any location without an
 * instance.
 */
package net.syneren.common.modules.modules.patches.patches.factions;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Its placement handler runs on every placed block but reacts only to TNT.
 */
public class TNTPlaceLimitPatch extends Patch {

    /**
     * Keyed by placement location; repeat placements at the same spot within ten seconds reuse the
     * first verdict, even if nearby TNT has changed since.
     */
    Cache<LazyLocation, Boolean> cancelCache
            = CacheBuilder.newBuilder()
            .expireAfterWrite(10, TimeUnit.SECONDS)
            .build();

    public TNTPlaceLimitPatch() {
        super("TNTPlaceLimit");
    }

    /**
     * Counts TNT on three axis-aligned lines through location, each 2 * radius + 1 blocks long,
     * for 3 * (2 * radius + 1) checks in all. The centre block lies on all three lines, so TNT
     * there counts three times; e.g. with radius 10, a lone placed TNT scores 3.
     */
    public static int getNearbyStraightBlocks(Location location, int radius) {
        int blocks = 0;
        World world = location.getWorld();

        final int blockX = location.getBlockX();
        final int blockY = location.getBlockY();
        final int blockZ = location.getBlockZ();

        for (int x = blockX - radius; x <= blockX + radius; x++) {
            final Block block = world.getBlockAt(x, blockY, blockZ);
            if (block != null) {
                if (block.getType() == Material.TNT) {
                    blocks++;
                }
            }
        }

        // The vertical line may reach below or above the world's height range when the location is
        // near it.
        for (int y = blockY - radius; y <= blockY + radius; y++) {
            final Block block = world.getBlockAt(blockX, y, blockZ);
            if (block != null) {
                if (block.getType() == Material.TNT) {
                    blocks++;
                }
            }
        }

        for (int z = blockZ - radius; z <= blockZ + radius; z++) {
            final Block block = world.getBlockAt(blockX, blockY, z);
            if (block != null) {
                if (block.getType() == Material.TNT) {
                    blocks++;
                }
            }
        }
        return blocks;
    }

    @EventHandler
    private void onBlockPlace(BlockPlaceEvent event) {
        Block block = event.getBlockPlaced();

        if (block == null) {
            return;
        }
        // Only TNT placements are checked, so other blocks never touch the cache.
        if (block.getType() != Material.TNT) {
            return;
        }

        LazyLocation lazyLocation = LazyLocation.of(event.getBlock());
        Player player = event.getPlayer();

        // A cached false simply returns, leaving the event as it is.
        Boolean cancel = cancelCache.getIfPresent(lazyLocation);
        if (cancel != null) {
            if (cancel) {
                cancelBlockPlace(player, event);
            }
            return;
        }

        // Decided once per location and stored before it is applied.
        cancel = shouldCancel(lazyLocation);
        cancelCache.put(lazyLocation, cancel);

        if (cancel) {
            cancelBlockPlace(player, event);
        }
    }

    private boolean shouldCancel(LazyLocation lazyLocation) {
        Location location = lazyLocation.getLocation();

        // With radius 10 the lines cover 21 blocks each; more than 12 counts cancels, and since
        // the placed TNT already adds 3, ten more TNT on those lines are enough.
        if (getNearbyStraightBlocks(location, 10) > 12) {
            return true;
        }

        int found = 0;
        // The wider check counts every TNT block that Util.getNearbyBlocks returns for radius 15,
        // and cancels at 30 or more.
        for (Block b : Util.getNearbyBlocks(location, 15)) {
            if (b.getType() == Material.TNT) {
                found++;
            }
        }

        return found >= 30;
    }

    /**
     * Cancels the event and tells the player why; shared by the cached and the fresh path.
     */
    private void cancelBlockPlace(Player player, Cancellable cancellable) {
        cancellable.setCancelled(true);

        Util.msg(player,
                "&c&l(!)&c You cannot place this many TNT " +
                        "blocks near to each other.");
    }
}
