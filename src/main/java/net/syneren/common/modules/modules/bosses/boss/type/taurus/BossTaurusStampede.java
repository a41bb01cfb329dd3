/*
 * A charge attack. The boss roots itself for a 20-tick wind-up with cloud particles, then
 * repeatedly navigates toward the chosen player at speed 2.1. Reaching that player ends the charge
 * with a launch and damage, and knocks up other players within 4 blocks. Other players met on the
 * way are damaged at most once per 10 ticks. If the chosen player is never reached, the charge
 * stops after its run limit and the boss is slowed. The attacking flag keeps other attacks out
 * until one of these exits.
 */
package net.syneren.common.modules.modules.bosses.boss.type.taurus;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;
import net.raldenix.compatibility.CompatibilityApi;

import org.bukkit.entity.Creature;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;

public class BossTaurusStampede implements BossAttack {

    DamageValue damageValue = new DamageValue(10, true, 2);

    DamageValue knockUp = new DamageValue(12, false, 0.0);

    @Override
    public void run(final Player player, final ActiveBoss boss) {
        if (!boss.isAttacking()) {
            return;
        }
        boss.setAttacking(false);

        boss.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20, 99, true, false));

        new BukkitRunnable() {
            double ticks = 0;
            int runTicks = 0;

            // Players damaged during the charge. Each is removed 10 ticks later so they can be
            // damaged again.
            final List<Player> hit = new ArrayList<>();

            @Override
            public void run() {
                // Runs with ticks 0 to 19 are the wind-up; every later run is a charge step.
                if (ticks++ >= 20) {
                    Creature creature = (Creature) boss.getEntity();
                    // The target is cleared before each navigate call, so the path to the chosen
                    // player drives the movement.
                    creature.setTarget(null);

                    CompatibilityApi.getEntityCompatibility().navigate((Zombie) boss.getEntity(), player.getLocation(), 2.1);

                    // navigate is called before this check, so the charge issues 31 navigate calls
                    // before ending with a 60-tick slow.
                    if (runTicks++ >= 30) {
                        this.cancel();
                        boss.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 60, 99, true, false));
                        boss.setAttacking(true);
                        return;
                    }

                    for (Player nearbyEntity : boss.getNearbyEntities(boss.getLocation(), 2)) {

                        if (nearbyEntity.equals(player)) {
                            this.cancel();

                            // Launches the target along the boss's facing, scaled by 1.6, with an
                            // upward component of 0.3.
                            boss.setVelocity(player, boss.getLocation().getDirection().multiply(1.6).setY(0.3));
                            boss.damage(nearbyEntity, damageValue, boss.getLocation());

                            for (Player entity : boss.getNearbyEntities(nearbyEntity.getLocation(), 4)) {
                                if (entity.equals(player)) {
                                    continue;
                                }
                                boss.damage(entity, knockUp, boss.getLocation());
                                // Keeps the bystander's horizontal velocity and replaces its
                                // vertical velocity with 1.4.
                                boss.setVelocity(entity, entity.getVelocity().setY(1.4));
                            }

                            hit.clear();
                            boss.setAttacking(true);
                            return;
                        }

                        if (hit.contains(nearbyEntity)) {
                            continue;
                        }

                        boss.damage(nearbyEntity, damageValue.getDamage(), false);
                        hit.add(nearbyEntity);

                        Core.getScheduler().scheduleSyncDelayedTask(() -> hit.remove(nearbyEntity), 10L);
                        boss.setVelocity(player, boss.getLocation().getDirection().multiply(1.0).setY(0.3));
                    }
                    // Charge steps never reach the wind-up particles below.
                    return;
                }

                float range = (float) ticks / 200f;
                float negRange = range - 0.3f;
                if (negRange < 0) {
                    negRange = range;
                }
                ParticleEffect.CLOUD.display(range, (range * 2), range, negRange, 5 + NumberConversions.ceil(ticks / 4), boss.getLocation());
            }
        }.runTaskTimer(Core.getPlugin(), 0, 1);
    }

    @Override
    public int getDelay() {
        return 280;
    }

}
