/*
 * Makes the boss leap toward its target and crash down, then sends a ring of snow outward from the
 * landing point that damages and pushes players it passes. The leap velocity is set once. A
 * per-tick task then watches the boss's vertical speed to turn the fall into a fast drop. When the
 * boss lands or becomes invalid, that task cancels itself and starts a second per-tick task that
 * grows the ring until its radius passes 16.
 */
package net.syneren.common.modules.modules.bosses.boss.type.santa;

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

public class BossSantaBellySlam implements BossAttack {

    DamageValue damage = new DamageValue(10,false,0);
    @Override
    public void run(Player target, ActiveBoss boss) {

        Vector dir = target.getLocation().toVector().subtract(boss.getLocation().toVector()).setY(0);
        double length = dir.length();
        // Horizontal speed is the square root of the distance, so far targets are not reached in
        // proportion. For example, 16 blocks gives a speed of 4 and 4 blocks gives 2.
        dir = dir.normalize().multiply(Math.sqrt(length));
        // Fixed upward launch of 1.3, whatever the distance.
        dir.setY(1.3);

        boss.getWorld().playSound(boss.getLocation(), Sound.FIREWORK_LAUNCH,0.5f,2);

        boss.setVelocity(dir);

        ParticleEffect.CLOUD.display(0.15f,0.25f,0.15f,0.25f,10,boss.getLocation());
        ParticleEffect.SNOW_SHOVEL.display(0.15f,0.25f,0.15f,0.25f,20,boss.getLocation());

        new BukkitRunnable() {

            boolean slam = false;
            @Override
            public void run() {

                // Fires only once, on the first tick the boss starts falling. Horizontal speed is
                // cut to 22.5% and the fall is forced to -0.6, so (2, -0.1, 0) becomes (0.45,
                // -0.6, 0).
                if(!slam && boss.getEntity().getVelocity().getY() < 0) {
                    slam = true;
                    boss.setVelocity(boss.getEntity().getVelocity().multiply(0.225).setY(-0.6));
                }

                // Landing or losing the entity both end this task, and the shockwave still starts
                // in either case.
                if(!boss.getEntity().isValid() || boss.getEntity().isOnGround()) {
                    cancel();
                    boss.getWorld().playSound(boss.getLocation(),Sound.EXPLODE,0.5f,2);

                    // expanding shockwave ring around the landing spot
                    new BukkitRunnable() {
                        // Centre of the ring, captured when the shockwave task is created at
                        // landing.
                        final Location castLocation = boss.getLocation();
                        double radius = 0;
                        int ticks = 0;
                        @Override
                        public void run() {

                            // Point count grows with the radius, five per block. Radius 2 gives 10
                            // points 36 degrees apart, and radius 0 draws no points.
                            int max = NumberConversions.ceil((radius) * 5);
                            // Starting from a random fraction shifts every point by up to one
                            // spacing each tick, so the ring does not hit the same spots every
                            // time.
                            for(double i = random.nextDouble();i < max;i++) {
                                double angle = (i * Math.PI / (max/2.0));
                                double x = Math.cos(angle);
                                double z = Math.sin(angle);
                                Location loc = castLocation.add(x * radius,0,z * radius);
                                ParticleEffect.SNOWBALL.display(0.15f,0.25f,0.15f,0.25f,2,loc);
                                ParticleEffect.SNOW_SHOVEL.display(0.15f,0.25f,0.15f,0.109249994f,2,loc);
                                ParticleEffect.CLOUD.display(0.15f,0.25f,0.15f,(float)(0.06),1,loc);
                                for(Player nearby : boss.getNearbyEntities(loc,1.5)) {

                                    // Players within 1.5 blocks of a ring point are damaged and
                                    // pushed outward along that point's direction, 0.7
                                    // horizontally and 0.1 up.
                                    boss.damage(nearby,damage);
                                    boss.setVelocity(nearby,new Vector(x * 0.7,0.1,z * 0.7));

                                }

                                // Location.add changed castLocation itself, so this subtract must
                                // undo it; without it the ring centre would drift with every
                                // point.
                                castLocation.subtract(x * radius,0,z * radius);

                            }

                            // Plays the wing sound on ticks 0, 3, 6 and so on.
                            if(ticks++ % 3 == 0) {
                                castLocation.getWorld().playSound(castLocation,Sound.ENDERDRAGON_WINGS,0.585f,0.15f);
                            }

                            // The radius grows by 0.45 per tick and first exceeds 16 after 36
                            // steps (16.2). The ring therefore lasts 36 ticks after its 3-tick
                            // start delay.
                            radius+=0.45;
                            if(radius > 16) {
                                cancel();
                            }
                        }
                    }.runTaskTimer(Core.getPlugin(),3,0);
                }
            }
        }.runTaskTimer(Core.getPlugin(),1,0);
    }

    @Override
    public int getDelay() {
        return 450;
    }
}
