/*
 * The ultimate reports 0.3 as its activation health percentage and runs two effects at once. A
 * shockwave task widens a ring from radius 1 to 17 every 3 ticks; wherever a ground column is
 * picked, it damages players near the boss and sprays that block's particles. Thirty boulder
 * tasks, each started after a random delay of up to 59 ticks, fall from above the boss and damage
 * players within 3 blocks of where they land.
 */
package net.syneren.common.modules.modules.bosses.boss.type.taurus;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BossTaurusRampage implements BossUltimate {
    /**
     * Shockwave hit; boulderDamage is used for each landed boulder.
     */
    DamageValue damage = new DamageValue(8, false, 0.3);

    DamageValue boulderDamage = new DamageValue(10, false, 1.25);

    @Override
    public void run(final ActiveBoss boss) {
        new BukkitRunnable() {

            double size = 1;

            @Override
            public void run() {

                for (Location loc : boss.circle(boss.getLocation(), (int) size, 1.0, true, false, 0.1)) {
                    // scan downward from three blocks above to three below for the first solid block
                    int y = -3;
                    loc.subtract(0, y, 0);
                    // Each column checks at most seven blocks and triggers at most once, because
                    // every path past the air check ends in break.
                    for (; y <= 3; y++) {

                        if (loc.getBlock().getType().equals(Material.AIR) || !loc.getBlock().getType().isSolid()) {
                            loc.subtract(0, 1, 0);
                            continue;
                        }

                        // The skip chance 0.5 − size/51 falls as the radius grows: about 0.48 at
                        // size 1 and 0.17 at size 17, so outer rings trigger more columns.
                        if (random.nextFloat() < 0.5 - ((size / 17f) / 3)) {
                            break;
                        }

                        // The 7-block radius is measured from the boss, not the column, so one
                        // ring can damage the same player once for each triggering column.
                        for (Player target : boss.getNearbyEntities(boss.getLocation(), 7)) {
                            boss.damage(target, damage, boss.getLocation());
                        }

                        if (!loc.getBlock().getType().equals(Material.AIR)) {
                            Material mat = loc.getBlock().getType();
                            byte data = loc.getBlock().getData();
                            // Moves to the top centre of the block so the particles sit on its
                            // surface.
                            loc.add(0.5, 1, 0.5);

                            ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(mat, data), 0.5f, 0.1f, 0.5f, 0.5f, 15, loc, 255);
                        }

                        break;
                    }
                }
                size++;

                if (size > 17) {
                    this.cancel();
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0, 3);

        for (int i = 0; i < 30; i++) {
            new BukkitRunnable() {
                // The start point is the eye location plus the random vector scaled by 10, with
                // its height replaced by a value from 6 to 10.5 blocks.
                Location loc = boss.getEyeLocation().add(VectorUtils.randomVector().multiply(10).setY(6 + (random.nextDouble() * 4.5)));
                double ticks = 0;

                @Override
                public void run() {
                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.STONE), 0.075f, 0.075f, 0.075f, 0.075f, 5, loc, 64);
                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.DIRT), 0.075f, 0.075f, 0.075f, 0.075f, 2, loc, 64);

                    // The boulder lands when it is inside a solid block, below y 0, or within 1
                    // block of a player.
                    if (loc.getBlock().getType().isSolid() || loc.getBlock().getY() < 0 || boss.getNearbyEntities(loc, 1).size() > 0) {
                        this.cancel();
                        for (Player nearbyEntity : boss.getNearbyEntities(loc, 3)) {
                            boss.damage(nearbyEntity, boulderDamage, loc);
                        }

                        return;
                    }

                    // The drop grows by 0.1 each tick (0, 0.1, 0.2 …), so after n ticks the
                    // boulder has fallen n(n−1)/20 blocks, for example 4.5 after 10 ticks.
                    loc.subtract(0, ticks / 10d, 0);
                    ticks += 1;
                }
            }.runTaskTimer(Core.getPlugin(), BossUltimate.random.nextInt(60), 1);
        }
    }

    @Override
    public float getActivationHealthPercentage() {
        return 0.3f;
    }
}
