/*
 * This is the bear's charge attack. After a bark, a repeating task steers the boss toward the
 * target player on every run and hits any player it touches. Other players within 1.75 blocks are
 * damaged and thrown, each one at most once per 10 ticks through the hit list. Reaching the target
 * ends the charge: the target takes damage, and every other player within 3.5 blocks of it takes
 * knockUp damage and is thrown. The task also ends when the boss dies or after 81 runs.
 */
package net.syneren.common.modules.modules.bosses.boss.type.bear;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.raldenix.compatibility.CompatibilityApi;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.scheduler.BukkitRunnable;

public class BossBearCharge implements BossAttack {

    /**
     * damage is dealt to players in the path and to the target. knockUp is dealt to bystanders
     * near the target when the charge lands.
     */
    DamageValue damage;
    DamageValue knockUp;

    public BossBearCharge() {
        damage = new DamageValue(10, false, 0);
        knockUp = new DamageValue(8, false, 0);
    }

    @Override
    public void run(Player player, ActiveBoss boss) {
        boss.getWorld().playSound(boss.getLocation(), Sound.WOLF_BARK, 1.8F, 0.7F);

        new BukkitRunnable() {

            final List<Player> hit = new ArrayList<>();
            int i = 0;

            @Override
            public void run() {
                // i is read before it is incremented, so runs with i from 0 to 80 pass and the
                // 82nd run cancels. That run still goes through the loop below, because there is
                // no return.
                if (boss.isDead() || i++ > 4 * 20) {
                    cancel();
                    hit.clear();
                }

                for (Player nearbyEntity : boss.getNearbyEntities(boss.getLocation(), 1.75D)) {
                    if (nearbyEntity.equals(player)) {
                        cancel();
                        boss.damage(nearbyEntity, damage, boss.getLocation());

                        for (Player entity : boss.getNearbyEntities(nearbyEntity.getLocation(), 3.5D)) {
                            if (entity.equals(player)) continue;

                            boss.damage(entity, knockUp, boss.getLocation());

                            try {
                                // The vector points from the player to the boss on the horizontal
                                // plane, scaled to length 2 with an upward 1, so bystanders are
                                // flung toward the boss. If IllegalArgumentException is thrown,
                                // the reverse of the boss's facing direction is used instead.
                                boss.setVelocity(entity, boss.getLocation().toVector().subtract(entity.getLocation().toVector()).setY(0).normalize().multiply(2).setY(1));
                            } catch (IllegalArgumentException ignored) {
                                boss.setVelocity(entity, boss.getLocation().getDirection().setY(0).normalize().multiply(-2).setY(1));
                            }
                        }

                        hit.clear();

                        return;
                    }

                    // A player already in hit is skipped. Each entry is removed 10 ticks after it
                    // is added, so a player who stays in range is hit again about every 10 ticks.
                    if (hit.contains(nearbyEntity)) continue;
                    hit.add(nearbyEntity);

                    Core.getScheduler().scheduleSyncDelayedTask(() -> hit.remove(nearbyEntity), 10L);
                    boss.damage(nearbyEntity, damage, boss.getLocation());

                    try {
                        boss.setVelocity(nearbyEntity, boss.getLocation().toVector().subtract(nearbyEntity.getLocation().toVector()).setY(0).normalize().multiply(2).setY(1));
                    } catch (IllegalArgumentException ignored) {
                        boss.setVelocity(nearbyEntity, boss.getLocation().getDirection().setY(0).normalize().multiply(-2).setY(1));
                    }
                }
                // Navigation is issued again on every run, using the target's current location and
                // speed 2.3, so the boss follows a moving target.
                CompatibilityApi.getEntityCompatibility().navigate((Zombie) boss.getEntity(), player.getLocation(), 2.3);
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 0L);
    }

    @Override
    public int getDelay() {
        return 140;
    }
}
