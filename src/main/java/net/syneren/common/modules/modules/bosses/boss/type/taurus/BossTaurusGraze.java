/*
 * A channelled heal. The boss roots itself and emits growing green particles for 40 ticks, then
 * heals and gains resistance, unless three separate hits interrupt it first. The boss's attacking
 * flag works as a lock: it is cleared at the start and restored on either exit.
 */
package net.syneren.common.modules.modules.bosses.boss.type.taurus;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.NumberConversions;

public class BossTaurusGraze implements BossAttack {

    @Override
    public void run(final Player player, final ActiveBoss boss) {
        if (!boss.isAttacking()) {
            return;
        }
        boss.setAttacking(false);

        boss.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 40, 99, true, false));

        new BukkitRunnable() {
            double ticks = 0;

            // Hits are detected when the boss's last-attacked value changes between ticks, so
            // several hits within one tick count as one.
            long lastHit = boss.getLastAttacked();
            int hit = 0;

            @Override
            public void run() {
                // After the third hit the task ends without healing.
                if (hit >= 3) {
                    this.cancel();

                    boss.setAttacking(true);
                    return;
                }
                if (ticks++ >= 40) {
                    // Heals 2% of the missing health: with max 500 and health 300, it adds 4,
                    // which is also recorded in addedHealth.
                    double addedHealth = (boss.getBoss().getMaxHealth() - boss.getHealth()) * 0.02;

                    boss.setHealth(boss.getHealth() + addedHealth);
                    boss.setAddedHealth(boss.getAddedHealth() + addedHealth);
                    boss.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, 60, 2, true, false));

                    boss.setAttacking(true);
                    this.cancel();
                    return;
                }

                if (lastHit != boss.getLastAttacked()) {
                    lastHit = boss.getLastAttacked();
                    hit++;
                }

                float range = (float) ticks / 200f;
                float negRange = range - 0.3f;
                if (negRange < 0) {
                    negRange = range;
                }
                // ticks has already been incremented here, so the particle count 5 + ceil(ticks/4)
                // grows from 6 to 15, and the spread range grows from 0.005 to 0.2.
                ParticleEffect.VILLAGER_HAPPY.display(range, (range * 2), range, negRange, 5 + NumberConversions.ceil(ticks / 4), boss.getLocation());
            }
        }.runTaskTimer(Core.getPlugin(), 0, 1);
    }

    @Override
    public int getDelay() {
        return 330;
    }

}
