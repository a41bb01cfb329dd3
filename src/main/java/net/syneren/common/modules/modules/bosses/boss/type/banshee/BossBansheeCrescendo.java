/*
 * Drops thirteen chunks of debris from random points above the boss. Each chunk is its own task:
 * it shows stone and dirt particles and falls faster on every run. When it reaches a solid block,
 * goes below y 0, or comes within 1 block of a player, it explodes and damages players within 3
 * blocks.
 */
package net.syneren.common.modules.modules.bosses.boss.type.banshee;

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
import org.bukkit.scheduler.BukkitRunnable;

public class BossBansheeCrescendo implements BossAttack {

    DamageValue damage = new DamageValue(10, false, 1);

    @Override
    public void run(Player player, ActiveBoss boss) {
        // Each chunk waits a random 0–39 ticks before its first run, so the drops arrive
        // staggered.
        for (int i = 0; i < 13; i++) {
            new BukkitRunnable() {
                // The Y of the scaled random vector is replaced, so each chunk starts 4 to 7.5
                // blocks above the boss's eyes no matter what Y the vector had.
                Location loc = boss.getEyeLocation().add(VectorUtils.randomVector().multiply(6.75D).setY(4.0D + random.nextDouble() * 3.5D));
                double ticks = 0.0D;

                public void run() {
                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.STONE), 0.075F, 0.075F, 0.075F, 0.075F, 5, loc, 64.0D);
                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.DIRT), 0.075F, 0.075F, 0.075F, 0.075F, 2, loc, 64.0D);
                    // The chunk keeps falling only while all three hold: its block is not solid,
                    // it is at or above y 0, and no player is within 1 block.
                    if (!loc.getBlock().getType().isSolid() && loc.getBlock().getY() >= 0 && boss.getNearbyEntities(loc, 1).size() <= 0) {
                        // The drop per run grows by 0.1, giving 0, 0.1, 0.2 and so on. After 10
                        // runs a chunk has fallen 4.5 blocks in total.
                        loc.subtract(0, ticks / 10.0D, 0);
                        ++ticks;
                    } else {
                        // cancel() does not stop the rest of this run, so the damage, sound and
                        // explosion below still happen once.
                        cancel();
                        for (Player p : boss.getNearbyEntities(loc, 3.0D)) {
                            boss.damage(p, damage, loc);
                        }
                        loc.getWorld().playSound(loc, Sound.EXPLODE, 0.65F, 1.5F);
                        ParticleEffect.EXPLOSION_LARGE.display(0.1F, 0.1F, 0.1F, 0.0F, 1, loc);
                    }
                }
            }.runTaskTimer(Core.getPlugin(), random.nextInt(40), 1);
        }

    }

    @Override
    public int getDelay() {
        return 230;
    }
}
