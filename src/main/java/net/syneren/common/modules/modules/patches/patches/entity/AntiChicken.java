/*
 * Cancels chicken spawns whose reason is a thrown egg or an egg fired from a dispenser. Chickens
 * that spawn for any other reason are left alone.
 */
package net.syneren.common.modules.modules.patches.patches.entity;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Stops chickens from hatching out of thrown or dispensed eggs.
 */
public class AntiChicken extends Patch {

    public AntiChicken() {
        super("AntiChicken");
    }

    @EventHandler
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        // Any other creature type returns here, so only chicken spawns reach the spawn reason
        // check.
        if (event.getEntityType() != EntityType.CHICKEN) {
            return;
        }
        if (event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.EGG || event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.DISPENSE_EGG) {
            event.setCancelled(true);
        }
    }
}
