/*
 * Attack that sends a ring of witch-spell, smoke and slime particles outward from where the boss
 * stood at cast time, damaging players it passes. A single task grows the ring 0.45 blocks per run
 * from that fixed centre until the radius passes 16.
 */
package net.syneren.common.modules.modules.bosses.boss.type.ectoplasm;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;

public class BossEctoplasmToxicology implements BossAttack {

    DamageValue damage = new DamageValue(5.5, false, 0);
    IntValue poisonTicks = new IntValue(4 * 20);
    IntValue poisonAmplifier = new IntValue(1);

    @Override
    public void run(Player player, ActiveBoss boss) {
        new BukkitRunnable() {

            // The centre is captured at cast time, so the boss moving later does not move the
            // ring.
            final Location castLocation = boss.getLocation();
            double radius = 0;
            int ticks = 0;

            public void run(){
                // Each run draws ceil(radius*5) points, for example 23 at 4.5 blocks. They are
                // evenly spaced from a random fractional start, so the gaps shift between runs.
                int max = NumberConversions.ceil(radius * 5);
                for (double i = BossAttack.random.nextDouble(); i < max; i++) {
                    double angle = (i * Math.PI) / (max / 2.0);
                    double x = Math.cos(angle);
                    double z = Math.sin(angle);
                    Location loc = castLocation.add(x * radius, 0, z * radius);

                    ParticleEffect.SPELL_WITCH.display(0.15F, 0.25F, 0.15F, 0.25F, 2, loc);
                    ParticleEffect.SMOKE_NORMAL.display(0.15F, 0.25F, 0.15F, 0.109249994F, 3, loc);
                    ParticleEffect.SLIME.display(0.15F, 0.25F, 0.15F, 0.06F, 2, loc);

                    // This ring only damages players within 1.5 blocks of each point; it applies
                    // no knockback.
                    for (Player nearbyEntity : boss.getNearbyEntities(loc, 1.5)) boss.damage(nearbyEntity, damage);

                    castLocation.subtract(x * radius, 0, z * radius);
                }

                if (ticks++ % 3 == 0) {
                    castLocation.getWorld().playSound(castLocation, Sound.ENDERDRAGON_WINGS, 0.585f, 0.15f);
                }

                radius += 0.45;

                // Radius passes 16 after 36 runs (16.2), making this the widest ring of this boss.
                if (radius > 16) cancel();

            }
        }.runTaskTimer(Core.getPlugin(), 3L, 0);
    }

    @Override
    public int getDelay() {
        return 120;
    }
}
