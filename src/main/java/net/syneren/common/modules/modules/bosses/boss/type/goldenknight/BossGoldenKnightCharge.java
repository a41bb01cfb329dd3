/*
 * Makes the boss charge a chosen player. A repeating task steers the boss toward that player on
 * each run for about 80 runs and damages players it passes. Touching the target ends the charge
 * with a launch, full damage and a knock-up for players standing near the target. A hit list
 * shared across runs keeps passed players from being struck again for 10 ticks. The boss's strong
 * flag, read once at the start, widens the ranges and strengthens speeds and launches.
 */
package net.syneren.common.modules.modules.bosses.boss.type.goldenknight;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;
import net.raldenix.compatibility.CompatibilityApi;

import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.scheduler.BukkitRunnable;

public class BossGoldenKnightCharge implements BossAttack {

    DamageValue damage = new DamageValue(22, false, 0);

    DamageValue knockUp = new DamageValue(16, false, 0);

    public void run(Player player, ActiveBoss boss) {

        new BukkitRunnable() {
            boolean godmode = boss.isStrong();

            int i = 0;

            final List<Player> hit = new ArrayList<>();

            public void run() {
                // i counts runs; once it exceeds 80 the task is cancelled and the hit list
                // emptied.
                if (boss.isDead() || this.i++ > 80) {
                    this.cancel();
                    this.hit.clear();
                }

                // The contact radius is 2 blocks, or 3 when strong.
                for (Player nearbyEntity : boss.getNearbyEntities(boss.getLocation(), (godmode) ? 3 : 2)) {
                    if (nearbyEntity.equals(player)) {
                        this.cancel();

                        if (this.godmode) {
                            boss.getLocation().getWorld().strikeLightningEffect(player.getLocation());
                        }

                        // The target is thrown along the boss's facing at 2.1, or 3 when strong,
                        // with a fixed upward 0.3.
                        boss.setVelocity(player, boss.getLocation().getDirection().multiply(!this.godmode ? 2.1D : 3).setY(0.3D));

                        boss.damage(nearbyEntity, damage, boss.getLocation());
                        // Players within 4 blocks of the target (5 when strong) take the knockUp
                        // damage and an upward velocity of 1.4; the target itself is skipped.
                        for (Player entity : boss.getNearbyEntities(nearbyEntity.getLocation(), (godmode) ? 5 : 4)) {
                            if (entity.equals(player))
                                continue;
                            boss.damage(entity, knockUp, boss.getLocation());
                            boss.setVelocity(entity, entity.getVelocity().setY(1.4D));
                        }
                        this.hit.clear();

                        return;
                    }

                    if (this.hit.contains(nearbyEntity)) {
                        continue;
                    }

                    // Passed players take the damage divided by 1.25; for example, 22 / 1.25 =
                    // 17.6.
                    boss.damage(nearbyEntity, damage.getDamage() / 1.25D, false);
                    this.hit.add(nearbyEntity);

                    // Removing the player from the list after 10 ticks allows at most one reduced
                    // hit per player every 10 ticks.
                    Core.getScheduler().scheduleSyncDelayedTask(() -> this.hit.remove(nearbyEntity), 10L);

                    boss.setVelocity(player, boss.getLocation().getDirection().multiply(!this.godmode ? 0.8D : 1.5D).setY(0.3D));
                }

                // The cast assumes the boss entity is a Zombie; navigation speed is 1.8, or 2.5
                // when strong.
                CompatibilityApi.getEntityCompatibility().navigate((Zombie) boss.getEntity(), player.getLocation(), (!this.godmode ? 1.8D : 2.5D));

                ParticleEffect.CRIT.display(0.1F, 0.1F, 0.1F, 0.05F, 4, boss.getLocation());
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 0L);
    }

    public int getDelay() {
        return 200;
    }
}
