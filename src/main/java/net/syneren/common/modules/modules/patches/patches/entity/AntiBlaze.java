/*
 * Keeps blazes from shooting or changing blocks. Two overloads of onEntityShoot, told apart by
 * their event type, cancel each projectile launch whose shooter is a blaze and each block change
 * made by a blaze.
 */
package net.syneren.common.modules.modules.patches.patches.entity;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.entity.Blaze;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.projectiles.ProjectileSource;

public class AntiBlaze extends Patch {

    public AntiBlaze() {
        super("AntiBlaze");
    }

    @EventHandler
    public void onEntityShoot(ProjectileLaunchEvent event) {
        // A null shooter fails the instanceof test, so launches without a shooter go ahead.
        final ProjectileSource entity = event.getEntity().getShooter();
        if (entity instanceof Blaze) {
            event.setCancelled(true);
        }

    }

    @EventHandler
    public void onEntityShoot(EntityChangeBlockEvent event) {
        final Entity entity = event.getEntity();

        if (entity instanceof Blaze) {
            event.setCancelled(true);
        }
    }
}
