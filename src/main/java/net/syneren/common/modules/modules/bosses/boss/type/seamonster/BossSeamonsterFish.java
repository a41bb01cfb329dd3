/*
 * Throws a raw fish item from the boss's eyes toward the target player, and damages players who
 * come close to it in flight. After launch, a repeating task follows the item, removes it once it
 * lands, after 100 ticks or on a hit, and cancels itself once the item is no longer valid.
 */
package net.syneren.common.modules.modules.bosses.boss.type.seamonster;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossSeamonsterFish implements BossAttack {

    DamageValue damage = new DamageValue(4, false, 0);

    @Override
    public void run(Player player, ActiveBoss boss) {
        Item item = boss.getLocation().getWorld().dropItem(boss.getEntity().getEyeLocation(), new ItemBuilder(Material.RAW_FISH).setName(BossHandler.REMOVE_NAME).toItemStack());
        // Setting the pickup delay to Integer.MAX_VALUE means that players cannot pick the thrown
        // fish up.
        item.setPickupDelay(Integer.MAX_VALUE);

        // The aim point is raised by one eighth of the distance, so a target 16 blocks away is
        // aimed 2 blocks above its eyes to allow for the item's drop during flight.
        Vector vector = player.getEyeLocation().add(0, player.getEyeLocation().distance(item.getLocation()) / 8d, 0).toVector().subtract(item.getLocation().toVector());

        // Dampen the throw speed for far targets
        for(int i = 0; i < 2; i++){
            // Each pass scales the vector's length L to sqrt(L), so two passes leave its fourth
            // root: a length of 16 becomes 4 and then 2.
            vector.multiply(Math.sqrt(vector.length()) / vector.length());
        }
        boss.setVelocity(item, vector);

        new BukkitRunnable() {

            @Override
            public void run() {
                // The item is removed in the same run before the validity check, so the task
                // cancels on that tick rather than on the next one.
                if(item.isOnGround() || item.getTicksLived() > 100){
                    item.remove();
                }
                if(!item.isValid()){
                    cancel();
                    return;
                }

                // The item is removed on contact, and every player within 1 block of it in that
                // run takes the damage.
                for(Player player : boss.getNearbyEntities(item.getLocation(), 1)){
                    item.remove();
                    boss.damage(player, damage, item.getLocation());
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0, 0);
    }

    @Override
    public int getDelay() {
        return 60;
    }
}
