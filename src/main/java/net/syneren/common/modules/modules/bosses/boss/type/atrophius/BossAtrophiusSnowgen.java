/*
 * Implements a heal attack that works only when the boss is at or below half its maximum health.
 * The boss holds a snowball and plays eating effects every 10 ticks. On the fourth run it gains a
 * random amount of health, recorded both as added health and as current health, and its hand is
 * cleared.
 */
package net.syneren.common.modules.modules.bosses.boss.type.atrophius;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BossAtrophiusSnowgen implements BossAttack {

    /**
     * These are the bounds of the random heal. The upper bound must exceed the lower one, because
     * nextInt needs a positive bound.
     */
    IntValue max = new IntValue(20);
    IntValue min = new IntValue(5);

    @Override
    public void run(Player player, ActiveBoss boss) {
        // Above half health the attack does nothing. For example, with a maximum of 1000, a health
        // of 600 returns here.
        if(boss.getHealth() > boss.getBoss().getMaxHealth()/2)
            return;

        boss.getEntity().getEquipment().setItemInHand(new ItemStack(Material.SNOW_BALL));

        new BukkitRunnable() {
            int i = 0;
            @Override
            public void run() {
                if(boss.isDead()) {
                    cancel();
                    return;
                }

                // The post-increment means runs with i at 0, 1 and 2 only play eating effects. The
                // heal happens on the fourth run, 40 ticks after the call, because the first run
                // comes after 10 ticks and the period is 10.
                if (i++ >= 3) {
                    boss.getWorld().playSound(boss.getEyeLocation(), Sound.BURP, 1, 1);
                    ParticleEffect.HEART.display(1,1,1, 0, 6, boss.getEyeLocation());
                    // With the defaults this is nextInt(15) + 5 + 1, which gives 6 to 20 health.
                    double addedHealth = random.nextInt(max.getValue() - min.getValue()) + min.getValue() + 1;
                    boss.setAddedHealth(boss.getAddedHealth() + addedHealth);
                    boss.setHealth(boss.getHealth() + addedHealth);
                    cancel();
                    boss.getEntity().getEquipment().setItemInHand(null);
                    return;
                }

                ParticleEffect.HEART.display(0.5F,0.5F,0.5F, 0, 3, boss.getEyeLocation());
                boss.getWorld().playSound(boss.getEyeLocation(), Sound.EAT, 1, 1);
            }
        }.runTaskTimer(Core.getPlugin(), 10, 10);
    }

    @Override
    public int getDelay() {
        return 300;
    }
}
