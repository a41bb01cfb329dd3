/*
 * Fires a straight bolt from the boss's eyes toward the target player's eyes as they were at cast
 * time. Every tick the bolt advances 0.65 blocks and shows particles. It detonates when any player
 * is within 2 blocks or when its travel counter passes 15. Detonation damages the players found,
 * applies wither, and plays an explosion.
 */
package net.syneren.common.modules.modules.bosses.boss.type.banshee;

import java.util.List;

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
import org.bukkit.util.Vector;

public class BossBansheeVengefulCurse implements BossAttack {

    DamageValue damage = new DamageValue(10, false, 1);

    @Override
    public void run(Player player, ActiveBoss boss) {
        boss.getWorld().playSound(boss.getLocation(), Sound.WITHER_SHOOT, 0.7f, 2);

        new BukkitRunnable() {
            Location loc = boss.getEyeLocation();
            // The direction is fixed once at cast time, so the bolt does not follow the player
            // afterward.
            Vector dir = player.getEyeLocation().toVector().subtract(loc.toVector()).normalize();
            double t = 0.3;

            void detonate(ActiveBoss boss, Location location, List<Player> players) {
                for (Player p : players) {
                    boss.damage(p, damage, location);
                    // Wither lasts 50 ticks at level I.
                    p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 50, 0, true, false));
                }

                ParticleEffect.EXPLOSION_LARGE.display(0, 0, 0, 0, 1, location);
                location.getWorld().playSound(location, Sound.EXPLODE, 0.7f, 2f);
            }

            @Override
            public void run() {
                // The range from t - 0.3 to t is shorter than the step of 1, so this loop runs
                // exactly once per tick with i = t - 0.3. Because loc is restored after each use,
                // the bolt sits i blocks along dir from the eyes: 0, then 0.65, then 1.3 and so
                // on.
                for (double i = t - 0.3D; i < t; i++) {
                    double x = dir.getX() * i;
                    double y = dir.getY() * i;
                    double z = dir.getZ() * i;
                    loc.add(x, y, z);
                    ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(144, 48, 255), loc, 64.0D);
                    ParticleEffect.SPELL.display(0.0F, 0.0F, 0.0F, 0.015F, 1, loc, 64.0D);
                    List<Player> players = boss.getNearbyEntities(loc, 2D);
                    // t starts at 0.3 and rises 0.65 per run, so it first exceeds 15 on the 24th
                    // run (t = 15.25). At that point the bolt has travelled 14.95 blocks and
                    // detonates even if no player is in range, in which case only the explosion
                    // effect and sound play.
                    if (players.size() > 0 || t > 15.0D) {
                        // Detonation happens while loc is still shifted, so the explosion is at
                        // the bolt's position rather than at the boss.
                        detonate(boss, loc, players);
                        cancel();
                    }
                    loc.subtract(x, y, z);
                }
                t += 0.65D;
            }
        }.runTaskTimer(Core.getPlugin(), 1L, 1L);
    }

    @Override
    public int getDelay() {
        return 200;
    }
}
