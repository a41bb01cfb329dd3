/*
 * Implements a chain lightning attack that travels from the boss's eyes to each player near the
 * chosen player in turn. run collects the targets and a shared index, then task starts one
 * per-tick runnable for the current target. When the bolt reaches its target, or the target is
 * gone, that runnable advances the index and calls task again for the next player. The same start
 * Location is mutated throughout, so each hop begins where the last one ended, and the list is
 * cleared when the chain ends or the boss dies.
 */
package net.syneren.common.modules.modules.bosses.boss.type.tempest;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossTempestChainLightning implements BossAttack {

    /**
     * 8 damage is dealt to each player the bolt reaches.
     */
    DamageValue damage = new DamageValue(8, false, 0);

    /**
     * Recursion stops when index reaches the list size, and the target list is then emptied. An
     * empty list ends the attack at once.
     */
    void task(ActiveBoss boss, Location start, List<Player> targets, AtomicInteger index) {
        if (index.get() >= targets.size()) {
            targets.clear();
            return;
        }
        Player target = targets.get(index.get());

        new BukkitRunnable() {

            public void run() {
                if (boss.isDead()) {
                    this.cancel();
                    targets.clear();
                    return;
                }
                // A player who went offline or is no longer valid is skipped: this runnable stops
                // and the chain moves on from the current bolt position.
                if (!target.isOnline() || !target.isValid()) {
                    this.cancel();
                    index.set(index.get() + 1);
                    task(boss, start, targets, index);
                    return;
                }

                // The step is a fifth of the remaining distance but never below 0.65 blocks. For
                // example, 10 blocks away gives a 2-block step and 2 blocks away gives 0.65. The
                // bolt therefore slows as it closes in.
                Vector to = target.getEyeLocation().toVector().subtract(start.toVector()).normalize();
                to.multiply(Math.max(0.65, target.getEyeLocation().distance(start) / 5));

                start.add(to);

                // Thunder plays only when the boss entity's ticks lived is odd, about every other
                // tick, at very low volume.
                if (boss.getEntity().getTicksLived() % 2 == 1)
                    start.getWorld().playSound(start, Sound.AMBIENCE_THUNDER, 0.025f, 1.7f);
                ParticleEffect.REDSTONE.display(
                        new ParticleEffect.OrdinaryColor(249, 195, 0),
                        start,
                        32);

                // The loop body runs once: one spark always, plus a second with even odds, each
                // offset from the bolt head by a random vector scaled by 0.1.
                for (int i = 0; i < 1; i++) {
                    ParticleEffect.REDSTONE.display(
                            new ParticleEffect.OrdinaryColor(200, 255, 255),
                            start.clone().add(VectorUtils.randomVector().multiply(0.1)),
                            32);
                    if (random.nextBoolean()) {
                        ParticleEffect.REDSTONE.display(
                                new ParticleEffect.OrdinaryColor(200, 255, 255),
                                start.clone().add(VectorUtils.randomVector().multiply(0.1)),
                                32);
                    }
                }

                // Within half a block of the target's eyes, the target is damaged at the bolt
                // position and the next hop starts from that same point.
                if (start.distance(target.getEyeLocation()) < 0.5) {
                    boss.damage(target, damage, start);
                    this.cancel();
                    index.set(index.get() + 1);
                    task(boss, start, targets, index);
                }

                // Every tick, players within 2 blocks of the bolt head get 40 ticks (2 s) of
                // level-one Slowness and Blindness, with the force flag set to true.
                for (Player nearbyEntity : boss.getNearbyEntities(start, 2)) {
                    nearbyEntity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 40, 0, true, false), true);
                    nearbyEntity.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 0, true, false), true);
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0l, 0l);
    }

    @Override
    public void run(Player player, ActiveBoss boss) {
        // Targets are gathered within 4 blocks of the chosen player, not of the boss, while the
        // bolt starts at the boss's eye location.
        List<Player> targets = boss.getNearbyEntities(player.getLocation(), 4);
        AtomicInteger index = new AtomicInteger(0);
        task(boss, boss.getEyeLocation(), targets, index);
    }

    @Override
    public int getDelay() {
        return 160;
    }
}
