/*
 * Snow angel attack: it picks up to six ground points in a ring around the boss. A repeating task
 * then draws a shrinking, rising particle spiral over each point and ends with an explosion there
 * that damages and slows nearby players. The chosen locations are shared and shifted in place
 * while drawing, so each add is matched by a subtract until the final step.
 */
package net.syneren.common.modules.modules.bosses.boss.type.icedragon;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BossIceDragonSnowAngel implements BossAttack {

    DamageValue damage = new DamageValue(13d, false, 0.35d);

    public BossIceDragonSnowAngel() {

    }

    @Override
    public void run(Player target, final ActiveBoss boss) {

        final List<Location> locationList = new ArrayList<>();

        // Six points, 60 degrees apart and 6 blocks out, each nudged at random by up to 1.6 blocks
        // horizontally.
        for (double i = 0; i < 6; i++) {
            Location location = boss.getLocation();
            location.add(Math.cos(Math.toRadians(360 / 6d * i)) * 6, 0, Math.sin(Math.toRadians(360 / 6d * i)) * 6);
            location.add(VectorUtils.randomVector().setY(0).multiply(1.6));

            // Subtracting -5 raises the point 5 blocks. The loop then scans down one block at a
            // time while the counter goes from -5 to 3, nine blocks in all, and keeps the first
            // solid block found. A point with no solid block in that range is dropped, so the list
            // can hold fewer than six entries.
            int seconds = -5;
            location.subtract(0, seconds, 0);

            do {
                if (!location.getBlock().getType().equals(Material.AIR) && location.getBlock().getType().isSolid()) {
                    locationList.add(location);
                    break;
                }

                location.subtract(0, 1, 0);
                seconds++;
            } while (seconds <= 3);

        }

        new BukkitRunnable() {

            double t = 0;

            @Override
            public void run() {

                for (int i = 0; i < 2; i++) {

                    // t grows by π/16 twice per run, so it reaches 4π after about 64 steps, which
                    // is about 32 runs.
                    this.t += 0.25d * Math.PI / 4;
                    for (double phi = 0; phi < 2 * Math.PI; phi += Math.PI / 5) {
                        // The radius 0.3(4π − t) shrinks to 0 as t nears 4π, while the height 0.4t
                        // climbs to about 5. Each of the roughly ten arms (phi steps of π/5)
                        // therefore spirals inward as it rises.
                        double x = 0.3d * (4d * Math.PI - this.t) * Math.cos(this.t + phi);
                        double y = 0.4d * this.t;
                        double z = 0.3d * (4d * Math.PI - this.t) * Math.sin(this.t + phi);

                        for (Location loc : locationList) {

                            loc.add(x, y, z);

                            // Colored dust appears at about half the points, chosen at random.
                            if (BossAttack.random.nextBoolean())
                            ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(127, 235, 255),loc,64);

                            ParticleEffect.SNOW_SHOVEL.display(0, 0, 0, 0.01f, 1, loc);

                            loc.subtract(x, y, z);

                            // On finishing, every location explodes and deals damage; the task
                            // is then cancelled.
                            if (this.t >= 4d * Math.PI) {
                                // loc stays shifted here; the cancel that follows means it is not
                                // used again.
                                loc.add(x, y, z);

                                ParticleEffect.SNOW_SHOVEL.display(0,0,0,0.4f,20,loc);
                                ParticleEffect.SNOWBALL.display(0,0,0,0.3f,5, loc);

                                ParticleEffect.EXPLOSION_LARGE.display(0,0,0,0,1,loc);
                                loc.getWorld().playSound(loc, Sound.EXPLODE, 0.5f, 1.5f);

                                // Radius 4 around the explosion point, which sits about 5 blocks
                                // above the ground point. Damage and slowness are applied once per
                                // location, so a player near two points is hit twice.
                                for (Player player : boss.getNearbyEntities(loc, 4)) {
                                    boss.damage(player, damage);

                                    player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 40, 1, true, false));
                                    player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 40, 0, true, false));
                                }

                            }
                        }

                        // This is checked after the location loop, so every location explodes
                        // exactly once, on the first arm of the final step.
                        if (this.t >= 4d * Math.PI) {
                            this.cancel();
                            return;
                        }
                    }
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0,0);

    }

    @Override
    public int getDelay() {
        return 95;
    }

    @Override
    public boolean requiresTarget(ActiveBoss boss) {
        // false: the attack is centred on the boss and never reads target.
        return false;
    }
}
