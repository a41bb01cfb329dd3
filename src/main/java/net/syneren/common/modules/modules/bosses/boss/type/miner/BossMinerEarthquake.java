/*
 * Runs the Miner's ultimate: a ground shockwave that spreads outward from the boss. An outer task
 * polls every tick until the boss is not digging, fixes the centre at the boss's location at that
 * moment, and hands over to an inner task. The inner task widens a ring each tick, damages players
 * near the solid ground under the ring, and calls setStrong(true) on the boss when it finishes or
 * the boss dies.
 */
package net.syneren.common.modules.modules.bosses.boss.type.miner;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;

public class BossMinerEarthquake implements BossUltimate {

    /**
     * Damage applied at each ring point that finds ground, to every player within 2 blocks of it.
     */
    DamageValue damage = new DamageValue(6.5, false, 0);

    @Override
    public void run(ActiveBoss boss) {

        // wait until the boss is no longer digging before starting the quake
        new BukkitRunnable() {
            @Override
            public void run() {

                if (boss.isDead()) {
                    cancel();
                    return;
                }

                if ((boolean) boss.getMetaData().getOrDefault("dig", false))
                    return;

                // The centre is captured once, so the quake keeps spreading from here even if the
                // boss moves.
                Location location = boss.getLocation();

                cancel();

                new BukkitRunnable() {

                    double ticks = 0;

                    @Override
                    public void run() {

                        // The radius grows by 1/6.875 per tick. For example, tick 0 gives 1.5,
                        // rounded up to 2, and tick 58 gives about 9.94, rounded up to 10. At tick
                        // 59 it passes 10 and the task stops, so there are 59 rings in all.
                        double size = 1.5 + ticks / 6.875;

                        if (size > 10 || boss.isDead()) {
                            cancel();
                            boss.setStrong(true);
                            return;
                        }

                        for (Location loc : boss.circle(location, NumberConversions.ceil(size), 1, false, false, 0.1)) {

                            // Subtracting y = -5 raises the point 5 blocks. The loop then tests y
                            // from -5 to 5, which is 11 heights, moving down through air and
                            // non-solid blocks until it reaches a solid one.
                            int y = -5;

                            loc.subtract(0, y, 0);

                            // search downwards for the top solid block
                            do {

                                if (loc.getBlock().getType().equals(Material.AIR) || !loc.getBlock().getType().isSolid()) {
                                    loc.subtract(0, 1, 0);
                                    continue;
                                }

                                // A quarter of the ground points are randomly skipped, which makes
                                // the ring patchy.
                                if (random.nextFloat() < 0.25 || loc.getBlock().getType().equals(Material.AIR))
                                    break;

                                Material mat = loc.getBlock().getType();
                                byte data = loc.getBlock().getData();

                                // This moves to the centre of the face on top of the found block,
                                // so the particles and the damage radius sit on the surface.
                                loc.add(0.5, 1, 0.5);

                                // Only about one ground point in ten shows particles, coloured by
                                // the block that was found.
                                if (random.nextFloat() < 0.1)
                                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(mat, data), .5f, .1f, .5f, 0.3f, 2, loc, 255);

                                for (Player p : boss.getNearbyEntities(loc, 2)) {
                                    boss.damage(p, damage, loc);
                                }

                                break;

                            } while (++y <= 5);

                        }

                        ticks++;

                    }
                }.runTaskTimer(Core.getPlugin(), 0, 0);

            }
        }.runTaskTimer(Core.getPlugin(), 0, 0);

    }

    @Override
    public float getActivationHealthPercentage() {
        // The ultimate's activation threshold is one third of health.
        return 1 / 3f;
    }

}
