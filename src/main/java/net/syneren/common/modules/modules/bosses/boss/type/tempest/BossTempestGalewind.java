/*
 * Implements a gust attack. A horizontal wind travels from the boss's eyes toward where the chosen
 * player stood at launch, drawing cloud and spell particles along its path. Any player within 2
 * blocks of the gust is knocked up and forward. A follow-up task for each launched player deals
 * landing damage when they touch the ground and cancels vanilla fall damage until then.
 */
package net.syneren.common.modules.modules.bosses.boss.type.tempest;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossTempestGalewind implements BossAttack {

    DamageValue fallDamage = new DamageValue(8, false, 0);

    @Override
    public void run(Player player, ActiveBoss boss) {
        new BukkitRunnable() {

            final Location loc = boss.getEyeLocation();
            // The direction is normalized before Y is zeroed, so when the player is above or below
            // the boss its horizontal length is below one and the gust covers less ground.
            final Vector dir = player.getLocation().toVector().subtract(loc.toVector()).normalize().setY(0);

            double t = 0.3;
            int ticks;

            public void run() {
                // The gust lasts at most getDelay() = 100 runs, starting one tick after launch,
                // and stops early if the boss dies.
                if (boss.isDead() || ++ticks > getDelay()) {
                    this.cancel();
                    return;
                }

                // The span from t-0.3 to t with step 1 gives exactly one point per run. t grows by
                // 0.65 per run, so the gust advances 0.65 blocks per tick, about 65 blocks over
                // the full 100 ticks.
                for (double i = t - 0.3; i < t; i++) {
                    double x = dir.getX() * i;
                    double y = dir.getY() * i;
                    double z = dir.getZ() * i;

                    // loc is moved out to the point here and restored below, so between runs it
                    // stays at the eye location.
                    loc.add(x, y, z);

                    ParticleEffect.CLOUD.display(
                            0, 0, 0, 0.015f, 2, loc, 64f
                    );
                    ParticleEffect.SPELL.display(
                            0, 0, 0, 0.015f, 1, loc, 64f
                    );

                    for (Player nearbyEntity : boss.getNearbyEntities(loc, 2)) {
                        // The launch is half the horizontal direction plus 0.7 upward. A player
                        // caught on several ticks is launched again each time and gets another
                        // landing task.
                        boss.setVelocity(nearbyEntity, dir.clone().multiply(0.5).setY(0.7));

                        // Deal the landing damage once the launched player touches the ground
                        new BukkitRunnable() {
                            // The landing task starts 2 ticks later, giving the launch time to
                            // lift the player before isOnGround is checked, and then checks every
                            // tick.
                            public void run() {
                                if (!nearbyEntity.isOnline() || !nearbyEntity.isValid()) {
                                    this.cancel();
                                    return;
                                }
                                if (nearbyEntity.isOnGround()) {
                                    boss.damage(nearbyEntity, fallDamage, nearbyEntity.getLocation());
                                    this.cancel();
                                    return;
                                }
                                // Resetting fall distance on each airborne tick keeps vanilla fall
                                // damage from adding to fallDamage on landing.
                                nearbyEntity.setFallDistance(0);
                            }
                        }.runTaskTimer(Core.getPlugin(), 2, 0);
                    }

                    loc.subtract(x, y, z);
                }
                t += 0.65;
            }
        }.runTaskTimer(Core.getPlugin(), 1, 1);
    }

    @Override
    public int getDelay() {
        return 100;
    }
}
