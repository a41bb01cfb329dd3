/*
 * Attack in which the boss leaps, slams down and sends a wide shockwave from where it lands. run
 * launches the boss with Y velocity 1. A per-tick tracker then forces a fast descent on the first
 * falling tick. Once the boss is on the ground or gone, the tracker hands over to an expanding
 * ring task that damages and knocks back players. Both tasks cancel if the boss dies.
 */
package net.syneren.common.modules.modules.bosses.boss.type.ectoplasm;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public class BossEctoplasmRicochet implements BossAttack {

    DamageValue damage = new DamageValue(10, false, 0);

    @Override
    public void run(Player player, ActiveBoss boss) {

        // Horizontal velocity is kept and only Y is set to 1, so a moving boss leaps forward.
        boss.setVelocity(boss.getEntity().getVelocity().setY(1));
        boss.getWorld().playSound(boss.getLocation(), Sound.SLIME_WALK2, 1, 1);

        new BukkitRunnable() {

            boolean slam = false;

            public void run() {
                if (boss.isDead()) {
                    cancel();
                    return;
                }

                // The slam flag makes the forced descent happen once. After it, Y is -0.6 and
                // horizontal speed is 22.5% of what it was.
                if (!slam && boss.getEntity().getVelocity().getY() < 0) {
                    slam = true;
                    boss.setVelocity(boss.getEntity().getVelocity().multiply(0.225).setY(-0.6D));
                    boss.getWorld().playSound(boss.getLocation(), Sound.SLIME_WALK2, 1, 1);
                }

                // Landing cancels the tracker before the ring starts, so one jump produces one
                // ring.
                if (!boss.getEntity().isValid() || boss.getEntity().isOnGround()) {
                    cancel();
                    boss.getWorld().playSound(boss.getLocation(), Sound.EXPLODE, 0.5f, 2f);

                    new BukkitRunnable() {

                        // The centre is fixed where the boss landed; the ring does not follow the
                        // boss afterwards.
                        final Location castLocation = boss.getLocation();
                        double radius = 0;
                        int ticks = 0;

                        public void run() {
                            if (boss.isDead()) {
                                cancel();
                                return;
                            }

                            // The ring has ceil(radius*5) points from a random fractional start,
                            // at angle 2*pi*i/max. castLocation is shifted to each point and back,
                            // because Location.add changes it in place.
                            int max = NumberConversions.ceil(radius * 5);
                            for (double i = BossAttack.random.nextDouble(); i < max; i++) {
                                double angle = (i * Math.PI) / (max / 2.0);
                                double x = Math.cos(angle);
                                double z = Math.sin(angle);
                                Location loc = castLocation.add(x * radius, 0, z * radius);

                                ParticleEffect.SLIME.display(0.15F, 0.25F, 0.15F, 0.25F, 2, loc);
                                ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(117, 183, 77), loc, 64D);
                                ParticleEffect.SLIME.display(0.15F, 0.25F, 0.15F, 0.06F, 1, loc);

                                for (Player nearbyEntity : boss.getNearbyEntities(loc, 1.5)) {
                                    boss.damage(nearbyEntity, damage);
                                    // Knockback here is 0.7 horizontally, larger than the 0.3 used
                                    // by the slime rings.
                                    boss.setVelocity(nearbyEntity, new Vector(x * 0.7, 0.1, z * 0.7));
                                }

                                castLocation.subtract(x * radius, 0, z * radius);
                            }

                            if (ticks++ % 3 == 0)
                                castLocation.getWorld().playSound(castLocation, Sound.ENDERDRAGON_WINGS, 0.585f, 0.15f);

                            radius += 0.45;

                            // Radius passes 7.5 after 17 runs (7.65), so the last ring drawn is
                            // about 7.2 blocks with about 36 points.
                            if (radius > 7.5) cancel();

                        }
                    }.runTaskTimer(Core.getPlugin(), 3L, 0);
                }
            }
        }.runTaskTimer(Core.getPlugin(), 1, 0);
    }

    @Override
    public int getDelay() {
        return 200;
    }
}
