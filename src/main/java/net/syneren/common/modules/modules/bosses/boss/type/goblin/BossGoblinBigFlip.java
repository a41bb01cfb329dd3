/*
 * Ultimate that drops one gold nugget at the boss; each time a nugget lands, or outlives 100
 * ticks, it splits into three nuggets scattered from that spot. A counter of these landings is
 * shared by every watcher task and by the main task. Once the counter reaches 18, the main task
 * waits a few more runs, then explodes every nugget spawned so far, damaging players within 4
 * blocks of each one. With the split limit, one cast produces at most 1 + 3 × 18 = 55 nuggets.
 */
package net.syneren.common.modules.modules.bosses.boss.type.goblin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.apache.commons.lang.RandomStringUtils;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossGoblinBigFlip implements BossUltimate {

    /**
     * One damage value is shared by every explosion, so a player near several nuggets is hit once
     * per nugget.
     */
    DamageValue damage = new DamageValue(20, false, 0.75);

    @Override
    public void run(ActiveBoss boss) {
        // AtomicInteger lets the anonymous tasks change a counter captured from this method,
        // because captured locals must be effectively final.
        AtomicInteger times = new AtomicInteger();

        // Every spawned nugget is kept here so the final blast reaches nuggets still in the air as
        // well as landed ones.
        List<Item> items = new ArrayList<>();

        new BukkitRunnable() {
            // ticks only goes from 0 to 1, so the first nugget is spawned exactly once; waitTicks
            // counts runs after the landing count reaches 18.
            int ticks = 0;
            int waitTicks = 0;

            void spawn(Location location) {
                location.getWorld().playSound(location, Sound.ITEM_PICKUP , .5f, 0);

                // The random 16-character alphanumeric suffix gives each nugget a distinct name,
                // which keeps dropped nuggets from merging into one stack.
                Item item = boss.getEntity().getWorld().dropItem(location, new ItemBuilder(Material.GOLD_NUGGET).setName(BossHandler.REMOVE_NAME + RandomStringUtils.random(16, true, true)).toItemStack());
                // An Integer.MAX_VALUE pickup delay keeps players from collecting the nuggets.
                item.setPickupDelay(Integer.MAX_VALUE);

                // The first nugget (counter 0) simply drops. Split nuggets get a random horizontal
                // push scaled by 0.15 to 0.55 and an upward speed of 0.2 to 0.4.
                if(times.get() > 0) boss.setVelocity(item, VectorUtils.randomVector().multiply(random.nextDouble() * 0.4 + 0.15).setY(random.nextDouble() * 0.2 + 0.2));
                else boss.setVelocity(item, new Vector());

                items.add(item);

                new BukkitRunnable() {
                    public void run() {
                        if(boss.isDead()) {
                            cancel();
                            item.remove();
                            return;
                        }

                        // A landing counts as one split event, and the 100-tick limit covers
                        // nuggets that never report being on the ground.
                        if(item.isOnGround() || item.getTicksLived() > 100) {
                            cancel();

                            // Landings 1 to 18 each spawn three more nuggets; the 19th and later
                            // landings spawn none.
                            if(times.incrementAndGet() < 19) {
                                for (int i = 0; i < 3; i++) spawn(item.getLocation());
                            }
                        }
                    }
                }.runTaskTimer(Core.getPlugin(), 0L, 0L);
            }

            public void run() {
                if(boss.isDead()) {
                    cancel();
                    return;
                }

                if(ticks == 0) {
                    ++ ticks;
                    spawn(boss.getLocation());
                }

                if(times.get() >= 18) {
                    // waitTicks is checked before it is incremented, so the blast fires on the
                    // 12th run after the counter reaches 18.
                    if(waitTicks++ > 10) {
                        cancel();

                        for (Item item : items) {
                            Location loc = item.getLocation();
                            loc.getWorld().playSound(loc, Sound.EXPLODE, 1f, 0);
                            ParticleEffect.EXPLOSION_HUGE.display(0, 0, 0, 0, 1, loc);

                            // Each nugget damages all players within 4 blocks of its own position.
                            for (Player nearbyEntity : boss.getNearbyEntities(item.getLocation(), 4)) {
                                boss.damage(nearbyEntity, damage, item.getLocation());
                            }

                            item.remove();
                        }
                    }
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 0L);
    }

    @Override
    public float getActivationHealthPercentage() {
        return 0.18f;
    }
}
