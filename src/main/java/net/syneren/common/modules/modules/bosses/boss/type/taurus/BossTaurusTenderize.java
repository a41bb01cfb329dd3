/*
 * A leap-and-slam attack. The boss is launched toward the player and pushed downward once it
 * starts to fall. On landing it damages every player within 7 blocks, then a second task sends a
 * ring of block-crack particles outward from radius 1 to 7. Unlike the other two attacks, it
 * neither checks nor changes the boss's attacking flag.
 */
package net.syneren.common.modules.modules.bosses.boss.type.taurus;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossTaurusTenderize implements BossAttack {
    DamageValue damage = new DamageValue(8.5, false, 0.0);

    @Override
    public void run(final Player player, final ActiveBoss boss) {
        // Horizontal offset from the boss to the player; Y is zeroed so the leap height can be set
        // separately.
        Vector dir = player.getLocation().toVector().subtract(boss.getLocation().toVector()).setY(0);

        double length = dir.length();

        // Horizontal speed is the square root of the distance, so a player 16 blocks away gives 4
        // and one 4 blocks away gives 2, with a fixed upward 1.3.
        dir = dir.normalize().multiply(Math.sqrt(length));
        dir.setY(1.3);

        boss.getWorld().playSound(boss.getLocation(), Sound.FIREWORK_LAUNCH, 0.5f, 2);
        boss.setVelocity(dir);

        new BukkitRunnable() {

            // Ensures the downward push happens only on the first descending run.
            boolean slam = false;

            @Override
            public void run() {
                if (!slam && boss.getEntity().getVelocity().getY() < 0) {
                    slam = true;
                    // Keeps 22.5% of the horizontal velocity and forces a −0.6 fall, turning the
                    // arc into a slam.
                    boss.setVelocity(boss.getEntity().getVelocity().multiply(0.225).setY(-0.6));
                }

                // Landing, or the entity no longer being valid, ends the flight and triggers the
                // impact exactly once, since the task cancels here.
                if (!boss.getEntity().isValid() || boss.getEntity().isOnGround()) {
                    cancel();
                    boss.getWorld().playSound(boss.getLocation(), Sound.EXPLODE, 0.5f, 2);

                    for (Player target : boss.getNearbyEntities(boss.getLocation(), 7)) {
                        boss.damage(target, damage, boss.getLocation());
                    }

                    new BukkitRunnable() {
                        int size = 1;

                        @Override
                        public void run() {
                            // Same column scan as the Rampage shockwave, but with a fixed 50% skip
                            // chance and no damage per column.
                            for (Location loc : boss.circle(boss.getLocation(), size, 1.0, true, false, 0.1)) {
                                // scan downward from three blocks above to three below for the first solid block
                                int y = -3;
                                loc.subtract(0, y, 0);
                                for (; y <= 3; y++) {

                                    if (loc.getBlock().getType().equals(Material.AIR) || !loc.getBlock().getType().isSolid()) {
                                        loc.subtract(0, 1, 0);
                                        continue;
                                    }

                                    if (random.nextFloat() < 0.5) {
                                        break;
                                    }

                                    if (loc.getBlock().getType().equals(Material.AIR)) {
                                        break;
                                    }

                                    Material mat = loc.getBlock().getType();
                                    byte data = loc.getBlock().getData();
                                    // Moves to the top centre of the block so the particles appear
                                    // on its surface.
                                    loc.add(0.5, 1, 0.5);

                                    ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(mat, data), 0.5f, 0.1f, 0.5f, 0.5f, 15, loc, 255);

                                    break;
                                }
                            }

                            size++;

                            // Seven rings in total, from radius 1 to 7.
                            if (size > 7) {
                                this.cancel();
                            }
                        }
                    }.runTaskTimer(Core.getPlugin(), 0, 0);
                }
            }
        }.runTaskTimer(Core.getPlugin(), 1, 0);
    }

    @Override
    public int getDelay() {
        return 200;
    }
}
