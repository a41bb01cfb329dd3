/*
 * Performs a ground-level shockwave that grows outward from where the boss stood at cast time.
 * After a scream, a task runs every tick and widens the ring by 0.45 blocks each time. At each
 * ring point it shows particles, and it hits nearby players with damage, an outward push,
 * slowness, blindness and nausea. The ring stops once its radius passes 16.
 */
package net.syneren.common.modules.modules.bosses.boss.type.banshee;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public class BossBansheeChillingWail implements BossAttack {

    DamageValue damage = new DamageValue(8, false, 0);

    @Override
    public void run(Player player, ActiveBoss boss) {
        boss.getWorld().playSound(boss.getLocation(), Sound.GHAST_SCREAM2, 1.2f, 0.7f);
        new BukkitRunnable() {
            // Bukkit's getLocation returns a new Location, so the ring keeps its original centre
            // even if the boss moves.
            final Location castLocation = boss.getLocation();
            double radius = 0;
            int ticks = 0;

            @Override
            public void run() {

                // The number of points grows with the radius, which keeps spacing near 2π/5 ≈ 1.26
                // blocks. On the first run the radius is 0, so max is 0 and no points are drawn.
                // At radius 0.45, ceil(2.25) gives 3 points, and at radius 16 there are 80.
                int max = NumberConversions.ceil(radius * 5.0D);
                // The random fractional start rotates the ring's points slightly on every run. The
                // step of 1 combined with the angle formula spaces the points 2π/max apart.
                for (double i = random.nextDouble(); i < max; ++i) {
                    double angle = i * Math.PI / (max / 2.0D);
                    double x = Math.cos(angle);
                    double z = Math.sin(angle);
                    // castLocation is moved to the ring point and moved back after this point is handled
                    Location loc = castLocation.add(x * radius, 0, z * radius);
                    ParticleEffect.SPELL_WITCH.display(0.15F, 0.25F, 0.15F, 0.25F, 2, loc);
                    ParticleEffect.SMOKE_NORMAL.display(0.15F, 0.25F, 0.15F, 0.109249994F, 2, loc);
                    ParticleEffect.SMOKE_LARGE.display(0.15F, 0.25F, 0.15F, 0.06F, 1, loc);
                    // Each point checks its own 1.5-block radius, so a player close to two
                    // neighbouring points is processed once for each of them.
                    for (Player p : boss.getNearbyEntities(loc, 1.5D)) {
                        boss.damage(p, damage);
                        // The push follows the point's direction from the centre, so players are
                        // knocked outward.
                        boss.setVelocity(p, new Vector(x * 0.2D, 0.05, z * 0.2D));
                        // Durations are in ticks: slowness lasts 100 ticks at amplifier 1 (level
                        // II), blindness 60 ticks and nausea 120 ticks.
                        p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 1, true, false));
                        p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 60, 0, true, false));
                        p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 120, 0, true, false));
                    }
                    castLocation.subtract(x * radius, 0, z * radius);
                }
                // The quiet scream plays on runs 0, 3, 6 and so on.
                if (ticks++ % 3 == 0) {
                    castLocation.getWorld().playSound(castLocation, Sound.GHAST_SCREAM2, 0.1f, 0.7f);
                }
                radius += 0.45D;
                // Starting from 0, the radius first exceeds 16 after 36 increments (36 × 0.45 =
                // 16.2), so the task cancels at the end of its 36th run.
                if (radius > 16.0D) {
                    cancel();
                }
            }
        }.runTaskTimer(Core.getPlugin(), 3, 0);
    }

    @Override
    public int getDelay() {
        return 250;
    }
}
