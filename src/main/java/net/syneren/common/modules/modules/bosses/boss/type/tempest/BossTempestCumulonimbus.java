/*
 * Implements a storm-cloud attack. A per-tick runnable grows a smoke cloud 8.5 blocks above the
 * boss, and once the cloud is large enough the runnable cancels itself and calls down lightning.
 * Each strike is a visual lightning effect that damages and ignites every player within 3 blocks
 * of the strike point.
 */
package net.syneren.common.modules.modules.bosses.boss.type.tempest;

import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;

public class BossTempestCumulonimbus implements BossAttack {

    /**
     * 15 damage per strike for each player caught; fireTicks sets their burn to 100 ticks (5 s).
     */
    DamageValue damage = new DamageValue(15, false, 1);
    IntValue fireTicks = new IntValue(100);

    @Override
    public void run(Player player, ActiveBoss boss) {
        new BukkitRunnable() {
            float size = 1f;

            public void run() {
                // size starts at 1 and grows by 0.25 per tick, so it passes 10 after 37 ticks (1 +
                // 37 × 0.25 = 10.25). At that point the strikes fire and the task ends.
                if (size > 10) {
                    this.cancel();
                    Consumer<Location> strike = location -> {
                        location.getWorld().strikeLightningEffect(location);
                        for (Player nearbyEntity : boss.getNearbyEntities(location, 3)) {
                            boss.damage(nearbyEntity, damage);
                            nearbyEntity.setFireTicks(fireTicks.getValue());
                        }
                    };

                    // Strike near up to 3 players inside the cloud
                    int strikes = 0;
                    for (Player nearbyEntity : boss.getNearbyEntities(boss.getLocation(), size)) {
                        // strikes++ counts before the comparison, so the fourth player breaks the
                        // loop and at most three players get a strike near them.
                        if (strikes++ >= 3) {
                            break;
                        }
                        // The strike is offset from the player by a random vector scaled by 4 with
                        // Y set to 0, so it lands beside the player, not necessarily on them.
                        strike.accept(nearbyEntity.getLocation().add(VectorUtils.randomVector().multiply(4).setY(0)));
                    }
                    // Strike 3 times nearby
                    for (int i = 0; i < 3; i++) {
                        // These three strikes ignore player positions and are scattered around the
                        // boss by a horizontal offset scaled by the final cloud size.
                        strike.accept(boss.getLocation().add(VectorUtils.randomVector().multiply(size).setY(0)));
                    }
                    return;
                }
                size += 0.25f;

                // Spread and particle count scale with size; at size 2, for example, this emits 20
                // normal and 10 large smoke particles over a 2-block spread.
                ParticleEffect.SMOKE_NORMAL.display(
                        size, size / 20, size, size / 100,
                        NumberConversions.ceil(10 * size),
                        boss.getLocation().add(0, 8.5, 0)
                );
                ParticleEffect.SMOKE_LARGE.display(
                        size, size / 20, size, size / 100,
                        NumberConversions.ceil(5 * size),
                        boss.getLocation().add(0, 8.5, 0)
                );
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 0L);
    }

    @Override
    public int getDelay() {
        return 260;
    }
}
