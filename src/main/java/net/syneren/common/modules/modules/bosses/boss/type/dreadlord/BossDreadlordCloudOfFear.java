/*
 * Casts the Dreadlord's ultimate. A task every 2 ticks draws a smoke cloud 15 blocks above the
 * boss and smoke around its body. After a warm-up, each run also drops one wither skull from the
 * cloud. Every skull gets its own repeating task that keeps it falling in a fixed direction and
 * bursts it once an entity is within 1.5 blocks, damaging and withering the players within 2.5.
 * Both task levels stop once the boss entity is no longer valid.
 */
package net.syneren.common.modules.modules.bosses.boss.type.dreadlord;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkull;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossDreadlordCloudOfFear implements BossUltimate {
    DamageValue damage = new DamageValue(14, false, 1);

    @Override
    public void run(ActiveBoss boss) {
        new BukkitRunnable() {
            // The counter starts negative to give a warm-up. The check compares the old value and
            // then increments, while the spawn test reads the new value. Old values -15 to 65
            // pass, which is 81 runs. The first 15 runs only draw smoke, and new values 1 to 66
            // give 66 skulls. The task cancels on the 82nd run.
            int spawned = -15;

            @Override
            public void run() {
                if (!boss.getEntity().isValid()) {
                    cancel();
                    return;
                }

                if (spawned++ > 65) {
                    cancel();
                    return;
                }

                // Spawn a wither skull
                if (spawned > 0) {
                    // The offset is a random vector scaled by 7 with its Y replaced by 15. This
                    // starts the skull at the height of the cloud drawn below, at +15.
                    WitherSkull skull = boss.spawn(boss.getLocation().add(VectorUtils.randomVector().multiply(7).setY(15)), WitherSkull.class, true);
                    // Setting the yield to 0 gives the skull's own explosion no power, so only the
                    // code's damage applies.
                    skull.setYield(0);

                    // The fall speed is in [0.7, 1.15), because nextDouble is in [0, 1), times
                    // 0.45, plus 0.7. A small horizontal drift scaled by 0.2 is added.
                    Vector vec = VectorUtils.randomVector().multiply(0.2).setY(-(random.nextDouble() * 0.45 + 0.7));

                    boss.setVelocity(skull, vec);

                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            if (!boss.getEntity().isValid() || !skull.isValid()) {
                                cancel();

                                skull.remove();

                                return;
                            }

                            // The same vector is reapplied on every run, so the skull keeps one
                            // straight path instead of whatever motion it would otherwise take.
                            boss.setVelocity(skull, vec);

                            // After the skull is removed here, the next run sees it invalid and
                            // cancels at the check above. The trail particles below still draw
                            // once at its last location.
                            if (!boss.getNearbyEntities(skull.getLocation(), 1.5).isEmpty() || !skull.isValid()) {
                                skull.remove();

                                ParticleEffect.EXPLOSION_LARGE.display(0, 0, 0, 0, 2, skull.getLocation());
                                ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.3F, 5, skull.getLocation());
                                skull.getWorld().playSound(skull.getLocation(), Sound.EXPLODE, 0.5F, 0);

                                skull.remove();

                                for (Player player : boss.getNearbyEntities(skull.getLocation(), 2.5)) {
                                    boss.damage(player, damage, skull.getLocation());

                                    // Wither IV (amplifier 3) lasts 60 ticks. The true argument
                                    // forces it to replace any wither effect the player already
                                    // has.
                                    player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 60, 3, true, false), true);
                                }
                            }

                            ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.075F, 8, skull.getLocation());
                            ParticleEffect.SMOKE_LARGE.display(0, 0, 0, 0.025F, 2, skull.getLocation());
                        }
                    }.runTaskTimer(Core.getPlugin(), 0, 0);
                }

                // Smoke cloud above the boss and smoke around it
                ParticleEffect.SMOKE_NORMAL.display(4, 0.2f, 4, 0.15F, 200, boss.getLocation().add(0, 15, 0));
                ParticleEffect.SMOKE_NORMAL.display(1.2f, 1.5f, 1.2f, 0.15F, 20, boss.getLocation().add(0, 1, 0));
            }
        }.runTaskTimer(Core.getPlugin(), 0, 2);
    }

    /**
     * Reports one third, about 0.333, as this ultimate's activation health fraction.
     */
    @Override
    public float getActivationHealthPercentage() {
        return 1f / 3f;
    }

}
