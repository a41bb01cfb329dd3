/*
 * Attack that spits small slimes from the boss. A slime that reaches the boss heals it, and one
 * that lands after a jump sends out a small damaging ring. run spawns up to four slimes under a
 * cap of eight, counted in the instance field slimesAlive. A task every 2 ticks then sweeps
 * slimes: it drops dead ones, absorbs those within 1 block of the boss and flags rising ones in
 * upwards. It next sweeps upwards and starts a ring for each slime that has landed. The task stops
 * only when the boss is dead.
 */
package net.syneren.common.modules.modules.bosses.boss.type.ectoplasm;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public class BossEctoplasmMitosis implements BossAttack {

    DamageValue damage = new DamageValue(5.5, false, 0);

    /**
     * Shared across every cast of this attack instance; caps live slimes at 8 and is decremented
     * when a slime is absorbed or otherwise stops being valid.
     */
    private int slimesAlive = 0;

    @Override
    public void run(Player player, ActiveBoss boss) {
        List<Slime> slimes = new ArrayList<>();
        List<Slime> upwards = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            // The cap is checked before each spawn, so with 6 alive only 2 spawn. The counter
            // lives on the attack object, so it spans casts.
            if (slimesAlive >= 8) break;
            Location loc = boss.getEyeLocation();
            loc.setYaw(loc.getYaw() + (i * 90));
            loc.setPitch(0);
            // Each slime is size 1 with 10 health and faces one of four directions 90 degrees
            // apart.
            Slime slime = loc.getWorld().spawn(loc, Slime.class);
            slime.setSize(1);
            slime.setMaxHealth(10);
            slime.setHealth(10);
            slimes.add(slime);
            slimesAlive++;
        }

        new BukkitRunnable() {
            public void run(){
                if (boss.isDead()) {
                    cancel();
                    return;
                }
                slimes.removeIf((slime) -> {
                    if (!slime.isValid()) {
                        // Each removal from slimes goes through one of the two branches that
                        // decrement, so the counter drops once per slime removed.
                        slimesAlive--;
                        return true;
                    }

                    // A slime that reaches the boss is absorbed and heals it
                    if (slime.getLocation().distance(boss.getLocation()) < 1) {
                        ParticleEffect.SLIME.display(0.15F, 0.15F, 0.15F, 0.1F, 15, slime.getEyeLocation());
                        slime.getWorld().playSound(slime.getLocation(), Sound.EAT, 1, 2);
                        slime.remove();
                        // Healing is 3% of missing health, not of max health. For example, max
                        // 1000 at 600 health heals 12. The amount is also accumulated in
                        // addedHealth.
                        double missingHealth = boss.getBoss().getMaxHealth() - boss.getHealth();
                        double healing = missingHealth * 0.03;
                        boss.setAddedHealth(boss.getAddedHealth() + healing);
                        boss.setHealth(boss.getHealth() + healing);
                        slimesAlive--;
                        return true;
                    }

                    // Rising slimes are only flagged here; the landing check happens in the second
                    // sweep below.
                    if (slime.getVelocity().getY() > 0 && !upwards.contains(slime)) upwards.add(slime);

                    return false;
                });

                upwards.removeIf(slime -> {
                    // Absorbed slimes are still in upwards but are invalid after remove(), so they
                    // are dropped here. Only the on-ground case starts a ring.
                    if (!slime.isValid() || slime.isOnGround()) {

                        if (slime.isOnGround())
                            new BukkitRunnable() {

                                final Location castLocation = slime.getLocation();
                                double radius = 0;

                                public void run() {
                                    // This is the same ring as the other attacks: ceil(radius*5)
                                    // evenly spaced points from a random fractional start.
                                    // castLocation is shifted out to each point and back, because
                                    // Location.add changes it in place.
                                    int max = NumberConversions.ceil(radius * 5);
                                    for (double i = BossAttack.random.nextDouble(); i < max; i++) {
                                        double angle = (i * Math.PI) / (max / 2.0);
                                        double x = Math.cos(angle);
                                        double z = Math.sin(angle);
                                        Location loc = castLocation.add(x * radius, 0, z * radius);

                                        ParticleEffect.SLIME.display(0.15F, 0.25F, 0.15F, 0.25F, 2, loc);
                                        ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(117, 183, 77), loc, 64D);
                                        ParticleEffect.SLIME.display(0.15F, 0.25F, 0.15F, 0.06F, 1, loc);

                                        // Each point damages nearby players and pushes them
                                        // outward with 0.3 horizontal and 0.1 upward velocity.
                                        for (Player nearbyEntity : boss.getNearbyEntities(loc, 1.5)) {
                                            boss.damage(nearbyEntity, damage);
                                            boss.setVelocity(nearbyEntity, new Vector(x * 0.3, 0.1, z * 0.3));
                                        }

                                        castLocation.subtract(x * radius, 0, z * radius);
                                    }

                                    radius += 0.45;

                                    // Radius passes 2 after 5 runs (2.25), so rings of about 0,
                                    // 0.45, 0.9, 1.35 and 1.8 are drawn.
                                    if (radius > 2) cancel();

                                }
                            }.runTaskTimer(Core.getPlugin(), 3L, 0);

                        return true;
                    }

                    return false;
                });

            }
        }.runTaskTimer(Core.getPlugin(), 2, 2);
    }

    @Override
    public int getDelay() {
        return 250;
    }
}
