/*
 * Boss attack in which the boss, once at or below three quarters of its maximum health, eats a
 * pumpkin pie and then heals by a random amount and gains speed. A 10-tick timer plays eating
 * effects until its fourth run, when the heal is applied and the pie is put away.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pumpking;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BossPumpkingPie implements BossAttack {

    /**
     * Bounds of the heal roll.
     */
    IntValue max = new IntValue(100), min = new IntValue(25);

    @Override
    public void run(Player player, ActiveBoss boss) {
        // Only eats once it is down to three quarters of its health
        if (boss.getHealth() > (boss.getBoss().getMaxHealth() / 4D) * 3D)
            return;

        // With the guard above, a boss with 400 maximum health only eats at 300 health or lower.
        boss.getEntity().getEquipment().setItemInHand(new ItemStack(Material.PUMPKIN_PIE));

        new BukkitRunnable() {

            int i = 0;

            @Override
            public void run() {
                if (boss.isDead()) {
                    cancel();
                    return;
                }

                // i is 0, 1 and 2 on the runs at 10, 20 and 30 ticks, which play the eating
                // effects, and the run at 40 ticks finishes the meal.
                if (i++ >= 3) {
                    boss.getWorld().playSound(boss.getEyeLocation(), Sound.BURP, 1F, 1F);
                    ParticleEffect.HEART.display(1F, 1F, 1F, 0F, 6, boss.getEyeLocation());

                    // nextInt(75) gives 0 to 74, so with min 25 and the +1 the heal ranges from 26
                    // to 100. max must exceed min, or nextInt throws.
                    double addedHealth = BossAttack.random.nextInt(max.getValue() - min.getValue()) + min.getValue() + 1;
                    // The heal is recorded in addedHealth as well as added to current health.
                    boss.setAddedHealth(boss.getAddedHealth() + addedHealth);
                    boss.setHealth(boss.getHealth() + addedHealth);
                    cancel();
                    boss.getEntity().getEquipment().setItemInHand(null);
                    // The speed effect is amplifier 1 (level II) and lasts 100 ticks.
                    boss.getEntity().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 1, true, false));
                } else {
                    ParticleEffect.HEART.display(0.5F, 0.5F, 0.5F, 0F, 3, boss.getEyeLocation());
                    boss.getWorld().playSound(boss.getEyeLocation(), Sound.EAT, 1F, 1F);
                }
            }
        }.runTaskTimer(Core.getPlugin(), 10L, 10L);

    }

    @Override
    public int getDelay() {
        return 300;
    }
}
