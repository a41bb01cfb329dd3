/*
 * Boss attack that tosses a lit TNT item up from the boss's eyes and explodes it from a per-tick
 * timer. The explosion damages every player within 4 blocks of where the item lies. The fuse only
 * advances while the item is on the ground, and a cap on the item's age makes dynamite that never
 * lands still go off.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pirate;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.apache.commons.lang.RandomStringUtils;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossPirateDynamite implements BossAttack {

    DamageValue damage = new DamageValue(15.5D, false, 1D);

    @Override
    public void run(Player player, ActiveBoss boss) {
        // A random 16-character alphanumeric suffix gives each drop its own name, so separate
        // throws do not look alike as stacks.
        Item item = boss.getWorld().dropItemNaturally(boss.getEyeLocation(), new ItemBuilder(Material.TNT).setName(BossHandler.REMOVE_NAME + RandomStringUtils.random(16, true, true)).toItemStack());
        // An Integer.MAX_VALUE pickup delay keeps players from picking the dynamite up.
        item.setPickupDelay(Integer.MAX_VALUE);
        boss.setVelocity(item, new Vector(0D, 0.45D, 0D));
        item.getWorld().playSound(item.getLocation(), Sound.ITEM_PICKUP, 1F, 2F);

        new BukkitRunnable() {

            int detonate = 40;
            int ticks = 0;

            @Override
            public void run() {
                // Detonation has three triggers: the item is gone, more than 40 ground ticks have
                // passed (41 in all), or the item has lived over 200 ticks. The blast still
                // happens at the item's last location when it became invalid.
                if (!item.isValid() || ticks > detonate || item.getTicksLived() > 200) {
                    item.remove();
                    cancel();

                    ParticleEffect.EXPLOSION_HUGE.display(0, 0, 0, 0, 1, item.getLocation());
                    item.getWorld().playSound(item.getLocation(), Sound.EXPLODE, 1.1F, 2F);

                    for (Player target : boss.getNearbyEntities(item.getLocation(), 4D)) {
                        boss.damage(target, damage, item.getLocation());
                    }
                } else {
                    // The fuse only counts down while the dynamite lies on the ground
                    if (item.isOnGround()) {
                        // The post-increment plays the fuse sound on ground ticks 0, 10, 20, 30
                        // and 40.
                        if (ticks++ % 10 == 0)
                            item.getWorld().playSound(item.getLocation(), Sound.EXPLODE, 0.4F, 2F);
                    }

                    ParticleEffect.FLAME.display(0, 0, 0, 0.002F, 1, item.getLocation().add(0D, 0.375D, 0D));
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 1L);
    }

    @Override
    public int getDelay() {
        return 180;
    }
}
