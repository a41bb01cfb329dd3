/*
 * Blocks configured entity types from appearing in configured worlds, reading both lists from
 * AntiEntityModule on each event.
 */
package net.syneren.common.modules.modules.antientity;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.vehicle.VehicleCreateEvent;

public class AntiEntityListener implements Listener {


    private final AntiEntityModule module;

    public AntiEntityListener(AntiEntityModule module) {
        this.module = module;
    }

    @EventHandler
    public void onEntitySpawn(EntitySpawnEvent e) {
        // Worlds are matched by exact name against the module's list; an empty list means nothing
        // is blocked.
        if (!module.getWorlds().contains(e.getLocation().getWorld().getName())) {
            return;
        }
        if (!module.getPreventedEntities().containsKey(e.getEntityType())) {
            return;
        }

        // A type present in the map but set to false is let through.
        boolean prevent = module.getPreventedEntities().get(e.getEntityType());
        if (prevent) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onEntitySpawn(VehicleCreateEvent e) {
        if (!module.getWorlds().contains(e.getVehicle().getWorld().getName())) {
            return;
        }
        if (!module.getPreventedEntities().containsKey(e.getVehicle().getType())) {
            return;
        }

        boolean prevent = module.getPreventedEntities().get(e.getVehicle().getType());
        if (prevent) {
            // Vehicle creation is not cancelled here; the vehicle that was already created is
            // removed instead.
            e.getVehicle().remove();
        }
    }
}
