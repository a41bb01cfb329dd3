/*
 * Ultimate that throws four large slimes out of the boss and turns each of their landings into a
 * damaging shockwave. run spawns the slimes, then a task every 2 ticks culls old or dead ones and
 * watches for a slime starting to rise. Each rise starts a per-tick tracker that forces a slam
 * once the slime falls and, on landing, starts an expanding ring that damages and pushes players.
 * The slimes and upwards lists are shared by these nested tasks. upwards keeps one tracker per
 * jump, and the outer task stops once slimes is empty.
 */
package net.syneren.common.modules.modules.bosses.boss.type.ectoplasm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public class BossEctoplasmMetastasis implements BossUltimate {

    DamageValue damage = new DamageValue(10, false, 0);

    @Override
    public void run(ActiveBoss boss) {
        List<Slime> slimes = new ArrayList<>();
        List<Slime> upwards = new ArrayList<>();

        // Spawns four slimes at the eye location with yaw turned 0, 90, 180 and 270 degrees and
        // pitch flattened, so they start facing the four horizontal directions. Each is size 3
        // with 60 health.
        for (int i = 0; i < 4; i++) {
            Location loc = boss.getEyeLocation();
            loc.setYaw(loc.getYaw() + (i * 90));
            loc.setPitch(0);
            Slime slime = loc.getWorld().spawn(loc, Slime.class);
            slime.setSize(3);
            slime.setMaxHealth(60);
            slime.setHealth(60);
            slimes.add(slime);
        }

        new BukkitRunnable() {
            public void run() {

                for (Iterator<Slime> iterator = slimes.iterator(); iterator.hasNext(); ) {
                    Slime next = iterator.next();
                    // Slimes that have lived 300 ticks (20*15) are removed both from the list and
                    // from the world. The explicit iterator allows deleting while looping.
                    if (next.getTicksLived() >= 20 * 15) {
                        iterator.remove();
                        next.remove();
                    }
                }

                slimes.removeIf((slime) -> {
                    // A slime killed or removed elsewhere is dropped from both lists, so its jump
                    // state does not linger.
                    if (!slime.isValid()) {
                        upwards.remove(slime);
                        return true;
                    }

                    // Positive Y velocity marks the start of a jump. This test runs every 2 ticks
                    // while the slime is still rising, so the upwards check makes sure only one
                    // tracker starts per jump.
                    if (slime.getVelocity().getY() > 0 && !upwards.contains(slime)) {
                        upwards.add(slime);

                        slime.getWorld().playSound(slime.getLocation(), Sound.SLIME_WALK2, 1, 1);

                        new BukkitRunnable() {

                            boolean slam = false;

                            public void run() {
                                if (boss.isDead()) {
                                    cancel();
                                    return;
                                }

                                // The slam fires once, on the first tick the slime falls.
                                // Horizontal speed is cut to 22.5% and Y is forced to -0.6, so it
                                // drops fast near its peak.
                                if (!slam && slime.getVelocity().getY() < 0) {
                                    slam = true;
                                    boss.setVelocity(slime, slime.getVelocity().multiply(0.225).setY(-0.6D));
                                    slime.getWorld().playSound(slime.getLocation(), Sound.SLIME_WALK2, 1, 1);
                                }

                                // Landing, or the slime disappearing, ends the tracker and frees
                                // the slime from upwards, so its next jump can start a new one.
                                if (!slime.isValid() || slime.isOnGround()) {
                                    cancel();
                                    upwards.remove(slime);
                                    slime.getWorld().playSound(slime.getLocation(), Sound.EXPLODE, 0.5f, 2f);

                                    new BukkitRunnable() {

                                        final Location castLocation = slime.getLocation();
                                        double radius = 0;
                                        int ticks = 0;

                                        public void run() {
                                            // The ring has ceil(radius*5) points: 0 at radius 0, 3
                                            // at 0.45, 16 at 3.15. The random fractional start
                                            // shifts all points, so the ring is not drawn at the
                                            // same angles every run.
                                            int max = NumberConversions.ceil(radius * 5);
                                            for (double i = BossUltimate.random.nextDouble(); i < max; i++) {
                                                // angle = 2*pi*i/max spaces the points evenly around
                                                // the circle.
                                                double angle = (i * Math.PI) / (max / 2.0);
                                                double x = Math.cos(angle);
                                                double z = Math.sin(angle);
                                                // Location.add changes castLocation itself. The
                                                // subtract at the end of the loop puts it back, so
                                                // every point is measured from the landing spot.
                                                Location loc = castLocation.add(x * radius, 0, z * radius);

                                                ParticleEffect.SLIME.display(0.15F, 0.25F, 0.15F, 0.25F, 2, loc);
                                                ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(117, 183, 77), loc, 64D);
                                                ParticleEffect.SLIME.display(0.15F, 0.25F, 0.15F, 0.06F, 1, loc);

                                                // Every point hits the players within 1.5 blocks of
                                                // it, so a player near two points gets two damage
                                                // calls in one run.
                                                for (Player nearbyEntity : boss.getNearbyEntities(loc, 1.5)) {
                                                    boss.damage(nearbyEntity, damage);
                                                    boss.setVelocity(nearbyEntity, new Vector(x * 0.3, 0.1, z * 0.3));
                                                }

                                                castLocation.subtract(x * radius, 0, z * radius);
                                            }

                                            // The sound plays on runs 0, 3, 6 and so on.
                                            if (ticks++ % 3 == 0)
                                                castLocation.getWorld().playSound(castLocation, Sound.ENDERDRAGON_WINGS, 0.585f, 0.15f);

                                            radius += 0.45;

                                            // In steps of 0.45, radius passes 3.5 after 8 runs
                                            // (3.6), so the last ring drawn has a radius of about
                                            // 3.15.
                                            if (radius > 3.5) cancel();
                                        }
                                    }.runTaskTimer(Core.getPlugin(), 3L, 0);
                                }

                            }
                        }.runTaskTimer(Core.getPlugin(), 1, 0);
                    }

                    return false;
                });

                // The outer task ends once every slime has expired or been removed.
                if (slimes.isEmpty()) cancel();
            }
        }.runTaskTimer(Core.getPlugin(), 2, 2);
    }

    @Override
    public float getActivationHealthPercentage() {
        // 0.30f is the fraction 30 percent.
        return 0.30f;
    }
}
