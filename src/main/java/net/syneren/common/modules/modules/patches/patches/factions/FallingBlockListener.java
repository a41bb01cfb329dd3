/*
 * Stops falling blocks from moving or landing inside any region named spawn, warzone or pvp, as
 * reported by WGAPI.isInRegion. The custom FallingBlockEvent and EntityChangeBlockEvent (from
 * falling blocks only) both go to handleEvent. handleEvent caches the region answer for each block
 * location, so repeated falls at one spot skip the region lookup.
 */
package net.syneren.common.modules.modules.patches.patches.factions;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.plugin.WGAPI;
import net.soltaro.events.FallingBlockEvent;

import org.bukkit.block.Block;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityChangeBlockEvent;

/**
 * Cancels falling blocks inside spawn, warzone and pvp regions
 */
public class FallingBlockListener extends Patch {

    /**
     * Each entry expires ten seconds after it is written, so a region change at a location can
     * take up to that long to show.
     */
    private final Cache<LazyLocation, Boolean> cancelCache
            = CacheBuilder.newBuilder()
            .expireAfterWrite(10, TimeUnit.SECONDS)
            .build();

    public FallingBlockListener() {
        super("FallingBlockListener");
    }

    @EventHandler
    private void onFallingBlock(FallingBlockEvent event) {
        Block block = event.getBlock();
        handleEvent(event, block);
    }

    @EventHandler
    private void onEntityChangeBlock(EntityChangeBlockEvent event) {
        // EntityChangeBlockEvent also fires for other entities, such as endermen taking blocks;
        // only falling blocks go on.
        if(!(event.getEntity() instanceof FallingBlock)) {
            return;
        }
        handleEvent(event, event.getBlock());
    }

    private void handleEvent(Cancellable event, Block block) {
        LazyLocation lazyLocation = LazyLocation.of(block);

        Boolean cancel = cancelCache.getIfPresent(lazyLocation);
        // A cached false is applied as well as a cached true, so a false entry sets the event to
        // not cancelled.
        if(cancel != null) {
            event.setCancelled(cancel);
            return;
        }

        // The region lookup runs only on a cache miss, and its result is stored before it is
        // applied.
        cancel = WGAPI.isInRegion(block.getLocation(), "spawn", "warzone", "pvp");
        cancelCache.put(lazyLocation, cancel);
        event.setCancelled(cancel);
    }

}
