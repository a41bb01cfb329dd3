/*
 * Boss attack that raises a spinning pumpkin from below each of up to three nearby players, then
 * explodes it, damaging and knocking back every player within 4 blocks. Each pumpkin has its own
 * per-tick task, and its rise and spin slow down until the rise reaches zero.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pumpking;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BossPumpkingPumplosion implements BossAttack {

    DamageValue damage = new DamageValue(9.25D, false, 1.25D);

    @Override
    public void run(Player player, ActiveBoss boss) {
        List<Player> targets = boss.getNearbyEntities();

        // Only the first three players in the list from getNearbyEntities are targeted.
        for (int i = 0; i < Math.min(3, targets.size()); i++) {
            Player target = targets.get(i);

            // The start point is taken once, so the pumpkin rises where the player stood, not
            // where they move to.
            Location baseLocation = target.getLocation().subtract(0D, 1.54D, 0D);
            ArmorStand stand = boss.spawn(baseLocation, ArmorStand.class, true);
            stand.setVisible(false);
            stand.setGravity(false);
            stand.setHelmet(boss.isStrong() ? BossPumpking.PUMPKINS_STRONG : BossPumpking.PUMPKINS_NORMAL);

            new BukkitRunnable() {

                // The rise per tick starts at 0.1 and drops by 0.00365, so it reaches zero on the
                // 28th tick after about 1.42 blocks in total. The spin step starts at 16 degrees
                // and ends near 4.8.
                double y = 0.1;
                double addedY = 0D;
                float yaw = 16F;
                float addedYaw = 0F;
                float pitch = 0.5F;

                @Override
                public void run() {
                    // Pumpkin spins upward, slowing down until it explodes
                    addedY += y;
                    addedYaw += yaw;
                    baseLocation.setYaw(addedYaw);
                    // baseLocation is shifted for the teleport and shifted back, so it stays the
                    // fixed start point for the next tick and for the knockback.
                    stand.teleport(baseLocation.add(0D, addedY, 0D));
                    baseLocation.subtract(0D, addedY, 0D);
                    y -= 0.00365;
                    yaw -= 0.4F;

                    if (y <= 0D) {
                        stand.remove();
                        cancel();
                        ParticleEffect.EXPLOSION_HUGE.display(0, 0, 0, 0, 1, stand.getEyeLocation());
                        stand.getWorld().playSound(stand.getEyeLocation(), Sound.EXPLODE, 0.4F, 2F);

                        for (Player nearbyEntity : boss.getNearbyEntities(stand.getEyeLocation(), 4D)) {
                            boss.damage(nearbyEntity, damage, stand.getEyeLocation());
                            // Knockback points from the lowered start point to each player, is
                            // scaled to 0.4, and is then given a fixed upward part of 0.2.
                            boss.setVelocity(nearbyEntity, nearbyEntity.getLocation().toVector().subtract(baseLocation.toVector()).normalize().multiply(0.4D).setY(0.2D));
                        }
                    }

                    pitch += 0.05D;
                }
            }.runTaskTimer(Core.getPlugin(), 0L, 1L);
        }
    }

    @Override
    public int getDelay() {
        return 60;
    }
}
