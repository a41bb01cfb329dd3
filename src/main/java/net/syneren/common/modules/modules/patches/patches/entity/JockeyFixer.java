/*
 * Cancels any creature spawn whose reason is JOCKEY or MOUNT. The two checks are independent of
 * each other, and each one can only set the cancelled flag to true.
 */
package net.syneren.common.modules.modules.patches.patches.entity;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class JockeyFixer extends Patch {

    public JockeyFixer() {
        super("JockeyFixer");
    }

    @EventHandler
    public void onCreatureSpawner(final CreatureSpawnEvent e) {
        if (e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.JOCKEY)) e.setCancelled(true);

        if (e.getSpawnReason().equals(CreatureSpawnEvent.SpawnReason.MOUNT)) e.setCancelled(true);

    }
}
