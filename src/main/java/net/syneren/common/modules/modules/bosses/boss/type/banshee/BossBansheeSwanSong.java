/*
 * Defines the Banshee's ultimate. An outer task runs every 20 ticks and launches five waves, one
 * per run. Each wave is an expanding ring like the Chilling Wail, but any ring point that meets a
 * solid block stops spreading for the rest of that wave. The waves pull players toward the centre
 * and apply longer effects.
 */
package net.syneren.common.modules.modules.bosses.boss.type.banshee;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public class BossBansheeSwanSong implements BossUltimate {

    @Override
    public float getActivationHealthPercentage() {
        // The activation threshold is returned as a fraction, 0.05.
        return .05f;
    }

    DamageValue damage = new DamageValue(10, false, 0);

    @Override
    public void run(ActiveBoss boss) {
        new BukkitRunnable() {
            int i = 0;
            public void run() {
                // Runs with i = 0 to 4 each launch a wave, at ticks 0, 20, 40, 60 and 80. The
                // sixth run, at tick 100, only cancels.
                if (i++ >= 5) {
                    cancel();
                    return;
                }
                boss.getWorld().playSound(boss.getLocation(), Sound.GHAST_SCREAM2, 1.5f, 0.7f);
                new BukkitRunnable() {
                    // Each wave is centred where the boss stands when that wave launches, so later
                    // waves follow the boss.
                    final Location castLocation = boss.getLocation();
                    double radius = 0;
                    int ticks = 0;

                    // ring points that have hit a solid block and stop spreading
                    List<Integer> stop = new ArrayList<>();

                    @Override
                    public void run() {

                        int max = NumberConversions.ceil(radius * 5.0D);
                        // Inside this loop, i is the double loop variable and hides the outer
                        // task's int counter.
                        for (double i = random.nextDouble(); i < max; ++i) {
                            // Blocked points are keyed by their rounded index, so an i of 2.6
                            // matches index 3. Because max grows with the radius, the same index
                            // maps to a different angle on later runs. For example, index 3 is
                            // 108° when max is 10 but 72° when max is 15.
                            if (stop.contains(NumberConversions.round(i))) continue;
                            double angle = i * Math.PI / (max / 2.0D);
                            double x = Math.cos(angle);
                            double z = Math.sin(angle);
                            // castLocation is shifted to the ring point and shifted back afterwards,
                            // so every point of this wave works from the same centre.
                            Location loc = castLocation.add(x * radius, 0, z * radius);
                            // A solid point is recorded and the centre is restored, with no
                            // particles or damage for that point.
                            if (loc.getBlock().getType().isSolid()) {
                                stop.add(NumberConversions.round(i));
                                castLocation.subtract(x * radius, 0, z * radius);
                            } else {
                                ParticleEffect.SPELL_WITCH.display(0.15F, 0.25F, 0.15F, 0.25F, 3, loc);
                                ParticleEffect.SMOKE_NORMAL.display(0.15F, 0.25F, 0.15F, 0.109249994F, 3, loc);
                                ParticleEffect.SMOKE_LARGE.display(0.15F, 0.25F, 0.15F, 0.06F, 1, loc);
                                for (Player p : boss.getNearbyEntities(loc, 1.5D)) {
                                    boss.damage(p, damage);
                                    // The negative multipliers reverse the Chilling Wail push,
                                    // drawing players toward the centre.
                                    boss.setVelocity(p, new Vector(x * -0.2D, 0.075, z * -0.2D));
                                    // Durations are 240 ticks of slowness II, 180 of blindness and
                                    // 400 of nausea.
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 240, 1, true, false));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 180, 0, true, false));
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 400, 0, true, false));
                                }
                                castLocation.subtract(x * radius, 0, z * radius);
                            }
                        }
                        if (ticks++ % 3 == 0) {
                            castLocation.getWorld().playSound(castLocation, Sound.GHAST_SCREAM2, 0.1f, 0.7f);
                        }
                        radius += 0.45D;
                        if (radius > 16.0D) {
                            cancel();
                            // The stop list belongs to this wave alone and is emptied when the
                            // wave ends.
                            stop.clear();
                        }
                    }
                }.runTaskTimer(Core.getPlugin(), 3, 0);
            }
        }.runTaskTimer(Core.getPlugin(), 0, 20);
    }
}
