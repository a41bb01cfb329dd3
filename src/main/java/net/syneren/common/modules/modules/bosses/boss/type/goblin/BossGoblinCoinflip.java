/*
 * Attack that plays a launch sound and lobs one gold nugget, which players cannot pick up, from
 * the boss's eyes toward the target player, leading their horizontal movement. A repeating watcher
 * explodes the nugget when it lands, stops being valid or passes 100 ticks, damaging players
 * within 4 blocks. If the boss dies first, the nugget is removed without exploding.
 */
package net.syneren.common.modules.modules.bosses.boss.type.goblin;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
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

public class BossGoblinCoinflip implements BossAttack {

    /**
     * One damage value per attack object is reused for every throw.
     */
    DamageValue damage = new DamageValue(9, false, 1.5);

    @Override
    public void run(Player player, ActiveBoss boss) {
        boss.getWorld().playSound(boss.getLocation(), Sound.FIREWORK_LAUNCH , 1f, 2f);

        // The random suffix makes each thrown nugget's name distinct, so it does not merge with
        // other nuggets.
        Item item = boss.getEntity().getWorld().dropItem(boss.getEyeLocation(), new ItemBuilder(Material.GOLD_NUGGET).setName(BossHandler.REMOVE_NAME + RandomStringUtils.random(16, true, true)).toItemStack());
        item.setPickupDelay(Integer.MAX_VALUE);

        // This is the horizontal offset from the nugget to the player; y is zeroed so the arc
        // comes only from the fixed lift below.
        Vector velocity = player.getLocation().toVector().subtract(item.getLocation().toVector()).setY(0);

        // For example, a still player 10 blocks east gives (0.75, 0.2, 0): 7.5% of the offset,
        // plus 0.2 upward, plus the player's own horizontal velocity to lead a moving target.
        boss.setVelocity(item, velocity.multiply(0.075).setY(0.2).add(player.getVelocity().setY(0)));

        new BukkitRunnable() {
            public void run() {
                if(boss.isDead()) {
                    cancel();
                    item.remove();
                    return;
                }

                // The invalid check also ends the watcher when the nugget has been removed or
                // despawned by other means.
                if(!item.isValid() || item.isOnGround() || item.getTicksLived() > 100) {
                    cancel();

                    item.remove();
                    Location loc = item.getLocation();
                    loc.getWorld().playSound(loc, Sound.EXPLODE, 1f, 0);
                    ParticleEffect.EXPLOSION_HUGE.display(0, 0, 0, 0, 1, loc);

                    // Damage centres on the nugget's last position, hitting every player within 4
                    // blocks.
                    for (Player nearbyEntity : boss.getNearbyEntities(item.getLocation(), 4)) {
                        boss.damage(nearbyEntity, damage, item.getLocation());
                    }
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 0L);
    }

    @Override
    public int getDelay() {
        return 47;
    }
}
