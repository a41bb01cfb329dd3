/*
 * Defines a boss attack in which the boss rises, glides horizontally to a target point and slams
 * down. Players nearby take damage and a ring of block-crack particles spreads outward. One
 * repeating task runs through three phases: it lifts the boss 10 blocks, moves it until it is
 * within 2 blocks horizontally of the target, then pushes it down until it is on the ground. When
 * the boss is strong the target follows the attacking player. Otherwise the target is a random
 * point around the boss.
 */
package net.syneren.common.modules.modules.bosses.boss.type.arceus;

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
import org.bukkit.util.Vector;

public class BossArceusGroundSlam implements BossAttack {

    DamageValue damage = new DamageValue(17, false, 0.25);

    @Override
    public void run(Player player, ActiveBoss boss) {
        boss.getLocation().getWorld().playSound(boss.getLocation(), Sound.ENDERDRAGON_WINGS, 2, 1);

        boolean godmode = boss.isStrong();

        // A one-element array so the anonymous task can replace the target; a plain local would
        // have to stay effectively final.
        Location[] targetLocation = new Location[]{boss.getLocation().add(VectorUtils.randomVector().multiply(7).setY(0))};

        if(godmode) {
            targetLocation[0] = player.getLocation();
        }

        new BukkitRunnable() {

            // Height at the start, kept so the rise phase can measure 10 blocks from it.
            double startY = boss.getLocation().getY();
            boolean startFlying = false;

            // Horizontal distance only: both clones get Y = 0, so height differences do not stop
            // the slam from starting. The originals stay unchanged.
            double compareLocations(Location loc1, Location loc2) {
                Location clone1 = loc1.clone();
                Location clone2 = loc2.clone();

                clone1.setY(0);
                clone2.setY(0);

                return clone1.distance(clone2);
            }

            int startTicks = 0;

            @Override
            public void run() {
                // Hard stop after 600 runs (20 × 30), so a target the boss never reaches cannot
                // keep the task alive forever.
                if(boss.isDead()|| startTicks++ > 20 * 30) {
                    cancel();
                    return;
                }

                // Clearing fall distance on every run means the slam landing does not count the
                // boss's height as a fall.
                boss.getEntity().setFallDistance(0);

                if(godmode) {
                    // Cancel if the player gets > 50 away from the boss's spawn.
                    if(player.getLocation().distance(boss.getSpawnLocation()) > 50) {
                        cancel();
                        return;
                    }

                    // Track the players location.
                    targetLocation[0] = player.getLocation();
                }

                // Zeroing velocity every run keeps gravity and knockback from fighting the
                // teleports. In the slam branch the downward push is set again on each run after
                // this reset.
                boss.setVelocity(new Vector());

                ParticleEffect.CLOUD.display(0.2f, 0.05f, 0.2f, 0.05f, 8, boss.getLocation());

                if(startFlying) {
                    // The slam begins once the boss is within 2 blocks horizontally of the target.
                    if(compareLocations(targetLocation[0], boss.getLocation()) < 2) {
                        // We have matched locations, SLAM.
                        boss.setVelocity(new Vector(0, -1, 0));

                        if(boss.getEntity().isOnGround()) {
                            cancel();

                            // Damage is dealt only once, at landing: every player within 8 blocks
                            // of the landing point.
                            for(Player target : boss.getNearbyEntities(boss.getLocation(), 8)) {
                                boss.damage(target, damage, boss.getLocation());
                            }

                            new BukkitRunnable() {

                                int size = 1;

                                @Override
                                public void run() {
                                    // Expand the ring of block-crack particles outward each tick.
                                    for(Location loc : boss.circle(boss.getLocation(), size, 1, true, false, 0.1D)) {
                                        // Scan downward from three blocks above for the first solid block.
                                        loc.add(0, 3, 0);
                                        // Checks at most seven levels, from 3 above to 3 below the
                                        // ring point, and stops at the first solid block. If it
                                        // finds none, that ring point shows nothing.
                                        for(int y = -3; y <= 3; y++) {
                                            if(!loc.getBlock().getType().equals(Material.AIR) && loc.getBlock().getType().isSolid()) {
                                                // Each solid hit is skipped half the time, which
                                                // thins out the ring.
                                                if(BossAttack.random.nextFloat() < 0.5 || loc.getBlock().getType().equals(Material.AIR)) {
                                                    break;
                                                }

                                                Material mat = loc.getBlock().getType();
                                                byte data = loc.getBlock().getData();

                                                // Moves to the middle of the block's top face so the
                                                // particles come from the surface.
                                                loc.add(0.5, 1, 0.5);

                                                ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(mat, data), 0.5f, 0.1f, 0.5f, 0.5f, 15, loc, 255);

                                                break;
                                            }

                                            loc.subtract(0, 1, 0);
                                        }
                                    }

                                    // Radius grows from 1 to 8, one step per run; the task cancels
                                    // after the run for radius 8.
                                    size += 1;

                                    if(size > 8) {
                                        cancel();
                                    }
                                }
                            }.runTaskTimer(Core.getPlugin(), 0, 0);



                        }
                    } else {
                        // Direction path towards the target.
                        Vector directionTowars = targetLocation[0].toVector().subtract(boss.getLocation().toVector()).normalize().multiply(1.7).setY(0);

                        // The direction is normalised before Y is cleared, so height difference
                        // shortens the horizontal step. Example: a target 10 below and 10 across
                        // gives a unit vector of about (0.707, −0.707); times 1.7 with Y cleared,
                        // that is a step of about 1.2 blocks.
                        boss.getEntity().teleport(boss.getLocation().add(directionTowars));
                    }
                } else {
                    // Fly up to a specific height.
                    if((boss.getLocation().getY() - startY) < 10) {
                        // Rises 0.5 per run, so about 20 runs reach the 10-block height before the
                        // glide begins.
                        boss.getEntity().teleport(boss.getLocation().add(0, 0.5, 0));
                    } else {
                        startFlying = true;
                    }
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0, 0);
    }

    @Override
    public int getDelay() {
        return 40;
    }

    @Override
    public boolean requiresTarget(ActiveBoss boss) {
        // A target is needed only when the boss is strong, because only then does the attack track
        // the player.
        return boss.isStrong();
    }
}
