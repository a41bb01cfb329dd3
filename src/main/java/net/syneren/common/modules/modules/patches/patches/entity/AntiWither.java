/*
 * Cancels creature spawns whose reason is BUILD_WITHER, which stops withers built from blocks.
 * Withers spawned for any other reason are left alone.
 */
package net.syneren.common.modules.modules.patches.patches.entity;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class AntiWither extends Patch {

    public AntiWither() {
        super("AntiWither");
    }

    @EventHandler
    public void onCreatureSpawn(final CreatureSpawnEvent e) {
        if (e.getSpawnReason() == CreatureSpawnEvent.SpawnReason.BUILD_WITHER) {
            e.setCancelled(true);
        }

    }
}
