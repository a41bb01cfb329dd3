/*
 * Animations for a minion's armour stand, run as Bukkit tasks on the plugin's scheduler.
 */
package net.syneren.common.modules.modules.minions.utils;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.minions.Minion;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Armour stand animations of minions.
 */
public class MovementUtils {

    /**
     * Each tick turns the stand 360 / 20 = 18 degrees, so 20 ticks make one full turn.
     */
    private static final int SPIN_TICKS = 20;

    /**
     * Turns a freshly placed minion once around over a second, ending where it started.
     */
    public static void performStartingAnimation(Minion minion) {
        // Runs every tick from now until cancelled; the counter lives in the task, so each call
        // animates on its own.
        new BukkitRunnable() {
            int tick = 0;

            @Override
            public void run() {
                ArmorStand stand = minion.getStand();
                // The counter is checked before it is incremented, so 20 runs turn the stand and
                // the 21st cancels the task. The task also stops as soon as the stand is gone.
                if (stand == null || tick++ >= SPIN_TICKS) {
                    cancel();
                    return;
                }
                Location location = stand.getLocation();
                location.setYaw(location.getYaw() + 360F / SPIN_TICKS);
                stand.teleport(location);
            }
        }.runTaskTimer(Core.getPlugin(), 0, 1);
    }
}
