/*
 * Limits interactions with mobs. Item pickups into a living entity's inventory are cancelled
 * unless that entity carries a stacked count. Right-clicks on stacked pigs, horses and villagers
 * are intercepted, and a stacked pig offered a saddle does not take it.
 */
package net.syneren.common.modules.modules.mobstacker.listeners;

import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;

import org.bukkit.Material;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Villager;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;

public class EntityOther implements Listener {

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPickup(InventoryPickupItemEvent e) {
        if (e.getInventory().getHolder() instanceof LivingEntity) {
            // A holder with a stacked count returns without cancelling; any other living holder,
            // including one with no metadata, has the pickup cancelled. Holders that are not
            // living entities are not touched.
            LivingEntity m = (LivingEntity) e.getInventory().getHolder();
            MetadataMap map = Metadata.getForEntity(m).orElse(null);
            if (map != null) {
                Integer stacked = map.get(AbstractSpawners.STACKED_KEY).orElse(null);
                if (stacked != null) {
                    return;
                }
            }
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSaddle(PlayerInteractAtEntityEvent e) {
        ItemStack t = e.getPlayer().getItemInHand();
        // The item type is read before the mob checks; below, only a saddle makes a difference.
        if (t == null) return;
        Material i = t.getType();
        if (e.getRightClicked() instanceof Pig || e.getRightClicked() instanceof Horse || e.getRightClicked() instanceof Villager) {
            MetadataMap map = Metadata.getForEntity(e.getRightClicked()).orElse(null);
            if (map != null) {
                Integer stacked = map.get(AbstractSpawners.STACKED_KEY).orElse(null);
                if (stacked != null) {
                    if (e.getRightClicked() instanceof Pig && i == Material.SADDLE) {
                        // The whole held stack is dropped at the pig, the hand is emptied and the
                        // interaction cancelled, so the saddle ends up on the ground rather than
                        // on the pig.
                        e.getPlayer().getWorld().dropItem(e.getRightClicked().getLocation(), e.getPlayer().getItemInHand());
                        e.getPlayer().setItemInHand(null);
                        e.setCancelled(true);
                    }
                    // Stacked horses and villagers cancel every right-click, whatever the held
                    // item.
                    if (e.getRightClicked() instanceof Horse || e.getRightClicked() instanceof Villager) {
                        e.setCancelled(true);
                    }
                }
            }
        }

    }
}
