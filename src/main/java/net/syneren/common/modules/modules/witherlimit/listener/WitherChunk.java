/*
 * Tracks which withers may exist by checking loaded entities against the module and removing the
 * ones it rejects. Three delayed sweeps set up in the constructor cover every loaded world. Later
 * world loads and chunk loads check only their own entities. Each path ends in handleEntity, so
 * all of them apply the same rule.
 */
package net.syneren.common.modules.modules.witherlimit.listener;

import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.witherlimit.WitherLimitModule;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Wither;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.WorldLoadEvent;

public class WitherChunk implements Listener {

    private final WitherLimitModule module;

    public WitherChunk(WitherLimitModule module) {
        this.module = module;

        // Sweeps run at three delays so that entities present at startup, and ones that load a
        // little later, still get checked. Each sweep logs how many it removed.
        for (Integer ticks : Arrays.asList(0, 100, 400)) {
            Core.getScheduler().runTaskLater(() -> {
                int i = checkEntities(module);
                module.log("Removed " + i + " entities.");
            }, ticks);
        }
    }

    /**
     * Returns true only when the entity is a Wither and module.removeEntity accepts it, after
     * despawning it. Any other entity is left alone and returns false.
     */
    private boolean handleEntity(Entity entity, WitherLimitModule module) {
        if (!(entity instanceof Wither)) {
            return false;
        }

        Wither wither = (Wither) entity;

        if (module.removeEntity(wither)) {
            wither.remove();
            return true;
        }

        return false;
    }

    /**
     * Counts removals across every world known to Bukkit at the moment the sweep runs.
     */
    private int checkEntities(WitherLimitModule module) {
        int removed = 0;

        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (handleEntity(entity, module)) {
                    removed++;
                }
            }
        }
        return removed;
    }

    /**
     * The load handlers discard the removal result, so only the scheduled sweeps log counts.
     */
    @EventHandler
    public void onWorldLoad(WorldLoadEvent event) {
        World world = event.getWorld();

        for (Entity entity : world.getEntities()) {
            handleEntity(entity, module);
        }
    }

    @EventHandler
    public void onLoad(ChunkLoadEvent event) {
        for (Entity entity : event.getChunk().getEntities()) {
            handleEntity(entity, module);
        }
    }
}
