/*
 * This is the bear's ultimate. It gives the boss Speed for Integer.MAX_VALUE ticks and starts a
 * repeating task that shows flame particles at the boss's eyes, adding red dust on about half of
 * the runs.
 */
package net.syneren.common.modules.modules.bosses.boss.type.bear;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BossBearAngry implements BossUltimate {

    @Override
    public void run(ActiveBoss boss) {
        // Amplifier 2 means Speed level III. The flags set ambient to true and hide the potion
        // particles.
        boss.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 2, true, false));

        new BukkitRunnable() {

            @Override
            public void run() {
                // cancel() is not followed by a return, so the run that sees the boss dead still
                // draws its particles once.
                if (boss.isDead()) cancel();
                ParticleEffect.FLAME.display(0.5f, 0.7f, 0.5f, 0.01f, 1, boss.getEyeLocation());
                if (random.nextBoolean()) {
                    ParticleEffect.REDSTONE.display(0.3f, 0.5f, 0.3f, 0f, 1, boss.getEyeLocation());
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 0L);
    }

    @Override
    public float getActivationHealthPercentage() {
        return 0.2F;
    }
}
