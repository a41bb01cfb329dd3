/*
 * Implements the Tempest ultimate, with an activation health percentage of a third: a cyclone
 * anchored where the boss stood when it started. One per-tick runnable pulls nearby players toward
 * the anchor, damages them every tick and strikes lightning every 20 ticks. Seven ring runnables
 * draw firework sparks around the anchor. All of these tasks share the anchor Location, which each
 * one moves and then restores, and an AtomicBoolean that the main task sets after 120 ticks so the
 * ring tasks cancel themselves.
 */
package net.syneren.common.modules.modules.bosses.boss.type.tempest;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossTempestCyclone implements BossUltimate {

    /**
     * damage is dealt by each lightning strike; damageTick is dealt every tick to players inside
     * the pull radius.
     */
    DamageValue damage = new DamageValue(7, false, 0);
    DamageValue damageTick = new DamageValue(2, false, 0);

    @Override
    public void run(ActiveBoss boss) {
        AtomicBoolean stop = new AtomicBoolean(false);
        // The anchor is read once here. The tasks below shift it up and down but never move it to
        // follow the boss afterwards.
        Location loc = boss.getLocation();

        new BukkitRunnable() {
            int ticks = 0;

            public void run() {
                // Drops loc to the first solid block, then back up one. With no solid block
                // beneath, it stops at the bottom of the world.
                while (!loc.getBlock().getType().isSolid() && loc.getBlockY() > 0) {
                    loc.subtract(0, 1, 0);
                }
                // Because this runs every tick, the anchor sinks to the first solid block and is
                // raised by one each time, so it settles one block above the ground beneath it.
                loc.add(0, 1, 0);
                // Lightning fires on ticks 0, 20, … 120, seven strikes in all, and each damages
                // players within 6 blocks.
                if (ticks % 20 == 0) {
                    loc.getWorld().strikeLightningEffect(loc);
                    loc.add(0, 0, 0);
                    for (Player nearbyEntity : boss.getNearbyEntities(loc, 6)) {
                        boss.damage(nearbyEntity, damage);
                    }
                    loc.subtract(0, 0, 0);
                }

                loc.add(0, 0, 0);
                for (Player nearbyEntity : boss.getNearbyEntities(loc, 6)) {
                    Vector vector = loc.toVector().subtract(nearbyEntity.getLocation().toVector());
                    double length = vector.length();
                    // Pull speed is a fifth of the distance to the anchor, clamped to 0.3..1. A
                    // player 4 blocks away is pulled at 0.8, and one 1 block away at 0.3.
                    vector.normalize().multiply(Math.min(1, Math.max(0.3, length / 5)));
                    boss.setVelocity(nearbyEntity, vector);
                    boss.damage(nearbyEntity, damageTick);
                }
                loc.subtract(0, 0, 0);
                ticks++;
                // ticks counts from 0, so the task runs 121 times (about 6 seconds) before
                // stopping itself and, through stop, the rings.
                if (ticks > 120) {
                    this.cancel();
                    stop.set(true);
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0, 0);
        // Seven rings for layer 1, 3, ..., 13, each at height 0.35 times layer.
        for (int layer = 1; layer <= 14; layer += 2) {
            // Ring heights step by 0.7, from 0.35 for layer 1 up to 4.55 for layer 13.
            double v = 0.35 * layer;

            // 14/(layer*7) is integer division: it is 2 for layer 1 and 0 after that. So
            // for layer 1, maxradial is 9.45, and for layer 3 it is 22.35.
            double maxradial = layer * 7.45 + 14 / (layer * 7);
            new BukkitRunnable() {
                // Ring radius grows with height as v/1.945, about 0.18 for layer 1 and 2.34 for
                // layer 13.
                final double radius = v / 1.945;
                // A random starting phase from 0 to round(maxradial)-1 makes each ring's sparks
                // begin at a different angle.
                final double radial = new Random().nextInt(Math.round((float) maxradial));

                double x, z, angle;

                final Random random = new Random();

                public void run() {
                    if (stop.get()) {
                        this.cancel();
                        return;
                    }

                    // r advances by a random step between about 1.05 and 1.74, and each step emits
                    // a spark with even odds. Sparks are therefore sparse and differ on each run,
                    // and a run repeats every 15 ticks.
                    for (double r = 0d; r < maxradial; r += (1 + new Random().nextDouble() * 0.65) / 0.95) {
                        if (random.nextInt(100) + 1 > 50) {
                            double radial2 = r + radial;
                            // Wrapping keeps radial2 within one lap; the angle then maps
                            // 0..maxradial onto 0..2π.
                            if (radial2 > maxradial)
                                radial2 -= maxradial;
                            angle = radial2 * Math.PI / (maxradial / 2);
                            x = Math.cos(angle) * radius;
                            z = Math.sin(angle) * radius;

                            // The spark sits v blocks above the anchor minus one, so it is
                            // measured from the top of the ground block under the anchor.
                            loc.add(x, v, z).subtract(0, 1, 0); // move to the spark position

                            ParticleEffect.FIREWORKS_SPARK.display(0, 0, 0, 0, 1, loc);
                            loc.subtract(x, v, z).add(0, 1, 0);  // restore the cyclone location
                        }
                    }

                }
            }.runTaskTimer(Core.getPlugin(), 0, 15);
        }
    }

    @Override
    public float getActivationHealthPercentage() {
        return 0.33f;
    }
}
