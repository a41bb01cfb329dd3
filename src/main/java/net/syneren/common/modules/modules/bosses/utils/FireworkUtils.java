/*
 * Spawns a firework at a location carrying one effect and optionally makes it burst one tick later
 * through the scheduler.
 */
package net.syneren.common.modules.modules.bosses.utils;

import net.syneren.common.Core;

import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public final class FireworkUtils {

    private FireworkUtils() {
    }

    /**
     * Launches a firework with the effect; with detonate it bursts on the next tick.
     */
    public static void playFirework(Location location, FireworkEffect effect, boolean detonate) {
        Firework firework = (Firework) location.getWorld().spawnEntity(location, EntityType.FIREWORK);
        FireworkMeta meta = firework.getFireworkMeta();
        meta.addEffect(effect);
        // Power 0 is the lowest flight power, so the firework stays close to where it spawned.
        meta.setPower(0);
        firework.setFireworkMeta(meta);
        if (detonate) {
            Core.getScheduler().runTaskLater(firework::detonate, 1L);
        }
    }
}
