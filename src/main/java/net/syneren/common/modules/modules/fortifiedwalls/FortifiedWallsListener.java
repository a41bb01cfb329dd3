/*
 * Throttles TNT explosions per chunk. The first block-breaking TNT explosion in a chunk records a
 * timestamp, and later ones within the allow limit pass. Ones between the allow and delay limits
 * are cancelled, and any later one passes and restarts the clock. The hook chooses between wall
 * and cannon limits, and the timestamps and limits are all held on the module.
 */
package net.syneren.common.modules.modules.fortifiedwalls;

import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;

public class FortifiedWallsListener implements Listener {

    private final FortifiedWallsModule module;

    public FortifiedWallsListener(FortifiedWallsModule module) {
        this.module = module;
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onEntityExplodeEvent(EntityExplodeEvent event) {

        if (!(event.getEntity() instanceof TNTPrimed)) {
            return;
        }

        // Explosions that break no blocks neither start nor reset a chunk's window.
        if (event.blockList().isEmpty()) {
            return;
        }

        LazyLocation lazyLocation = LazyLocation.of(event.getLocation());

        ChunkPosition position = lazyLocation.toChunk();
        Long lastSuccessfulExplosion = module.getCooldownMap().get(position);

        if (lastSuccessfulExplosion == null) {
            module.debug(() -> "set new");
            // The first explosion in an untracked chunk always goes ahead and only starts its
            // window.
            module.getCooldownMap().put(position, System.currentTimeMillis());
            return;
        }

        long timeSinceExplosion = System.currentTimeMillis() - lastSuccessfulExplosion;
        module.debug(() -> "timeSinceExplosion: " + timeSinceExplosion);

        // Wall limits apply only when a hook exists and reports that the chunk is not a cannon
        // chunk; a null hook falls through to the cannon limits.
        if (module.getFortifiedWallsHook() != null && !module.getFortifiedWallsHook().isCannonChunk(position)) {
            if (timeSinceExplosion <= module.getAllowWallsFor()) {
                module.debug(() -> "just allow the explosion");
                return;
            } else if (timeSinceExplosion < module.getDelayWallsFor()) {
                event.setCancelled(true);
                module.debug(() -> "cancel explosion");
                return;
            }
        } else {
            // Example with 1000 and 5000: an explosion 800 ms after the recorded one passes
            // without moving the timestamp, one at 3000 ms is cancelled, and one at 6000 ms falls
            // through and resets.
            if (timeSinceExplosion <= module.getAllowCannonsFor()) {
                module.debug(() -> "just allow the explosion");
                return;
            } else if (timeSinceExplosion < module.getDelayCannonsFor()) {
                event.setCancelled(true);
                module.debug(() -> "cancel explosion");
                return;
            }
        }

        module.debug(() -> "reset position");
        // This is reached only once the delay limit has passed, so the window restarts from this
        // explosion.
        module.getCooldownMap().put(position, System.currentTimeMillis());
    }

}
