/*
 * Implements an attack that drops a falling chunk of snow from a random point above the boss's
 * head. A per-tick task lowers the chunk faster on each run. The task stops when the chunk reaches
 * a solid block or goes below y 0, or when any entity is within one block of it. On impact,
 * players within 3 blocks are damaged and slowed, and a burst of sound and particles plays once.
 */
package net.syneren.common.modules.modules.bosses.boss.type.atrophius;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BossAtrophiusFreezingSnow implements BossAttack {

    DamageValue damage = new DamageValue(7, false, 1);

    @Override
    public void run(Player player, ActiveBoss boss) {
        new BukkitRunnable() {
            // The start point is offset horizontally by a random vector scaled by 6.75, and its
            // height is replaced with 4.0 to 7.5 blocks above the eye location.
            Location loc = boss.getEyeLocation().add(VectorUtils.randomVector().multiply(6.75).setY(4.0 + BossAttack.random.nextDouble() * 3.5));
            double ticks = 0;

            @Override
            public void run() {
                ParticleEffect.SNOW_SHOVEL.display(0.075F, 0.075F, 0.075F, 0.075F, 5, loc, 64);
                ParticleEffect.CLOUD.display(0, 0, 0, 0.01F, 1, loc, 64);

                if (!loc.getBlock().getType().isSolid() && loc.getBlock().getY() >= 0 && boss.getNearbyEntities(loc, 1.0).size() <= 0) {
                    // The fall speeds up linearly. After n runs the total drop is n(n−1)/20, so
                    // after 10 runs the chunk has fallen 4.5 blocks.
                    loc.subtract(0, ticks / 10, 0);

                    ticks += 1;
                    return;
                }

                // The task is cancelled before the impact effects, so the damage and burst happen
                // only once.
                cancel();

                for (Player p : boss.getNearbyEntities(loc, 3)) {
                    boss.damage(p, damage, loc);
                    // Amplifier 1 gives level II slowness and mining fatigue for 80 ticks,
                    // stronger than the effect from hitting the boss directly.
                    p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 80, 1, true, false));
                    p.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 80, 1, true, false));
                }
                loc.getWorld().playSound(loc, Sound.DIG_SNOW, 1.65f, 1.5f);

                ParticleEffect.SNOW_SHOVEL.display(0.075F, 0.075F, 0.6F, 0.075F, 50, loc, 64);
                ParticleEffect.CLOUD.display(0, 0, 0, 0.08F, 10, loc, 64);
            }

        }.runTaskTimer(Core.getPlugin(), random.nextInt(20), 1);

    }

    @Override
    public int getDelay() {
        return 10;
    }

}
