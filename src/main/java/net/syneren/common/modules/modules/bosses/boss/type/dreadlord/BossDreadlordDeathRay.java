/*
 * Fires a straight smoke-and-orb projectile from just in front of the boss's eyes along its
 * facing, up to 17 blocks out. A repeating task moves the point by 1.6 blocks per run and slowly
 * grows the orb. The burst happens when the point nears the end or comes within 1.3 plus size of
 * an entity. Every player within 3.5 plus size is then damaged and withered, and a firework and
 * explosion effects are played before the task cancels.
 */
package net.syneren.common.modules.modules.bosses.boss.type.dreadlord;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.FireworkUtils;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossDreadlordDeathRay implements BossAttack {
    DamageValue damage = new DamageValue(14, false, 0.5);

    @Override
    public void run(Player player, ActiveBoss boss) {
        new BukkitRunnable() {

            // getDirection is a unit vector, so the start is 1 block ahead of the eyes and the end
            // is 17 blocks ahead. That puts them 16 blocks apart.
            final Location startLoc = boss.getEntity().getEyeLocation().add(boss.getEntity().getLocation().getDirection());
            final Location endLoc = boss.getEntity().getEyeLocation().add(boss.getEntity().getLocation().getDirection().multiply(17));
            // The normalized difference is the facing direction itself. Its length of 1 makes t
            // measure blocks travelled.
            final Vector direction = endLoc.toVector().subtract(startLoc.toVector()).normalize();
            double t = 0;
            float size = 0.5F;

            @Override
            public void run() {
                // t only grows from 0, so the shoot sound plays on the first run alone.
                if (t == 0.0) {
                    boss.getEntity().getWorld().playSound(startLoc, Sound.WITHER_SHOOT, 0.9F, 0);
                }

                double x = direction.getX() * t;
                double y = direction.getY() * t;
                double z = direction.getZ() * t;
                Location loc = startLoc.clone().add(x, y, z);

                // Worked range: t = 14.4 leaves 1.6 blocks to the end, and t = 16.0 leaves about
                // 0. With no entity in the way, the ray bursts on its 11th run.
                if (loc.distance(endLoc) < 1 || !boss.getNearbyEntities(loc, 1.3 + size).isEmpty()) {

                    // This loop variable shadows the targeted player. Every player in range is
                    // hit, not just the target.
                    for (Player player : boss.getNearbyEntities(loc, 3.5 + size)) {
                        boss.damage(player, damage, loc);

                        player.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 60, 3, true, false), true);
                    }

                    // cancel only stops later runs. The rest of this run still executes, so the
                    // orb below is drawn one last time at the burst point.
                    cancel();

                    FireworkUtils.playFirework(loc, FireworkEffect.builder()
                            .with(FireworkEffect.Type.BURST)
                            .withColor(Color.GRAY).withColor(Color.fromRGB(43, 48, 73))
                            .withFade(Color.fromRGB(20, 20, 20))
                            .trail(false).build(), true
                    );

                    loc.getWorld().playSound(loc, Sound.EXPLODE, 1, 0);

                    ParticleEffect.EXPLOSION_HUGE.display(0, 0, 0, 0, 1, loc);

                    // Each of the five speeds adds normal and large smoke, explosion particles at
                    // 1.3 times the speed, and, half the time, one more large smoke.
                    for (float speed : new float[]{0.025F, 0.5F, 0.75F, 0.1F, 0.125F}) {
                        ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, speed, 3, loc);
                        ParticleEffect.SMOKE_LARGE.display(0, 0, 0, speed, 2, loc);
                        ParticleEffect.EXPLOSION_NORMAL.display(0, 0, 0, speed * 1.3f, 2, loc);

                        if (random.nextBoolean())
                            ParticleEffect.SMOKE_LARGE.display(0, 0, 0, speed, 1, loc);
                    }
                }

                // Orbs
                size += 0.0005F;

                // The muzzle smoke stays at startLoc on every run, while the orb particles below
                // follow the moving point. Size grows by 0.0005 per run, so it reaches about
                // 0.5055 after 11 runs.
                ParticleEffect.SMOKE_NORMAL.display(size, size, size, 0.1F, 30, startLoc);
                ParticleEffect.SMOKE_LARGE.display(size / 1.2f, size / 1.2f, size / 1.2f, 0.075F, 18, startLoc);

                // Sixteen black spell particles and, below, 24 dark blue redstone particles are
                // scattered around the point at random offsets scaled by size.
                for (int i = 0; i < 16; i++) {
                    ParticleEffect.SPELL_MOB.display(
                            new ParticleEffect.OrdinaryColor(0, 0, 0),
                            loc.clone().add(VectorUtils.randomVector().multiply(size)),
                            255
                    );
                }

                for (int i = 0; i < 24; i++) {
                    ParticleEffect.REDSTONE.display(
                            new ParticleEffect.OrdinaryColor(36, 40, 61),
                            loc.clone().add(VectorUtils.randomVector().multiply(size)),
                            255
                    );
                }

                t += 1.6;
            }
        }.runTaskTimer(Core.getPlugin(), 0, 0);
    }

    /**
     * Returns 170, the same delay as the homing skull attack.
     */
    @Override
    public int getDelay() {
        return 170;
    }
}
