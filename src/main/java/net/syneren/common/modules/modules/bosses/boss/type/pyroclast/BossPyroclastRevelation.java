/*
 * Revelation rains fireballs around the boss. An outer task runs every 5 ticks and spawns one
 * small fireball per run, 15 blocks up and offset horizontally. Each fireball gets its own task
 * that reapplies a fixed downward velocity and detonates it when a player comes close or it lands.
 * Detonation damages and ignites players within 3 blocks; the tasks stop when the boss entity or
 * the fireball is no longer valid.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pyroclast;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossPyroclastRevelation implements BossUltimate {

    DamageValue damage = new DamageValue(8D, false, 0.6D);

    @Override
    public void run(ActiveBoss boss) {
        new BukkitRunnable() {

            // Counts runs; the post-increment test below lets the runs with spawned 0 through 20
            // pass, 21 fireballs, and cancels on the 22nd run.
            int spawned = 0;

            @Override
            public void run() {

                if(!boss.getEntity().isValid()) {
                    cancel();
                    return;
                }

                if(spawned++ > 20) {
                    cancel();
                    return;
                }

                // Spawn
                if(spawned > 0) {
                    // The random vector times 7 gives the horizontal offset, and setY(15) replaces
                    // its Y, so every fireball starts 15 blocks above the boss.
                    SmallFireball ball = boss.spawn(boss.getLocation().add(VectorUtils.randomVector().multiply(7).setY(15)), SmallFireball.class, true);
                    // Sets the fireball's own explosion power to zero; the blast effects below are
                    // drawn by hand.
                    ball.setYield(0);

                    // Random downward velocity
                    Vector vec = VectorUtils.randomVector().multiply(0.3).setY(-(0.7 + random.nextDouble() * 0.45));

                    // The Y component is between -0.7 and -1.15, with at most 0.3 of sideways
                    // drift.
                    boss.setVelocity(ball, vec);

                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            try {
                                // Explode
                                if (!boss.getNearbyEntities(ball.getLocation(), 1.5).isEmpty() || !ball.isValid() || ball.isOnGround() || ball.isDead()) {
                                    // Triggers when any player is within 1.5 blocks or the ball
                                    // has landed, died or become invalid; removing it here makes
                                    // the validity check below cancel this task.
                                    ball.remove();
                                    ball.getWorld().playSound(ball.getLocation(), Sound.EXPLODE, 0.65F, 1F);
                                    ParticleEffect.EXPLOSION_HUGE.display(0.1F, 0.1F, 0.1F, 0F, 1, ball.getLocation());
                                    ParticleEffect.FLAME.display(0.1F, 0.1F, 0.1F, 0.25F, 20, ball.getLocation());
                                    ParticleEffect.SMOKE_NORMAL.display(0.1F, 0.1F, 0.1F, 0.25F, 10, ball.getLocation());
                                    ParticleEffect.SMOKE_LARGE.display(0.1F, 0.1F, 0.1F, 0.25F, 5, ball.getLocation());

                                    for (Player player : boss.getNearbyEntities(ball.getLocation(), 3)) {
                                        boss.damage(player, damage, ball.getLocation());
                                        // Burns for 300 ticks, compared with 100 in Brand and
                                        // Inferno.
                                        player.setFireTicks(300);
                                    }
                                }

                                // Trail particles are drawn on every run, including the one that
                                // detonated.
                                ParticleEffect.FLAME.display(0.1F, 0.1F, 0.1F, 0.005f, 4, ball.getLocation());
                                ParticleEffect.SMOKE_NORMAL.display(0.1F, 0.1F, 0.1F, 0.005f, 2, ball.getLocation());
                                ParticleEffect.SMOKE_LARGE.display(0.1F, 0.1F, 0.1F, 0.005f, 1, ball.getLocation());

                                if(boss.getEntity() == null || !boss.getEntity().isValid() || !ball.isValid()) {
                                    cancel();
                                    ball.remove();
                                    return;
                                }

                                // Reapplying the same vector on each run keeps the fall at a
                                // constant speed along a straight line.
                                boss.setVelocity(ball, vec);
                            } catch (Exception ex) {
                                // Any exception ends this fireball's task and removes the
                                // fireball, so the task does not throw again on every tick.
                                cancel();
                                ball.remove();
                                return;
                            }
                        }
                    }.runTaskTimer(Core.getPlugin(), 0, 0);
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0, 5);
    }

    @Override
    public float getActivationHealthPercentage() {
        return 0.3F;
    }
}
