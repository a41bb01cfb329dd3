/*
 * Cancels damage that primed TNT or a creeper deals to a dropped item entity, so those two
 * explosion sources cannot destroy items. All other pairs of damager and target are left alone.
 */
package net.syneren.common.modules.modules.patches.patches.item;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class AntiItemExplode extends Patch {

    public AntiItemExplode() {
        super("AntiItemExplode");
    }

    @EventHandler
    public void antiItemExplode(EntityDamageByEntityEvent event) {
        if(!(event.getDamager().getType() == EntityType.PRIMED_TNT || event.getDamager().getType() == EntityType.CREEPER)) {
            return;
        }

        if(!(event.getEntity().getType() == EntityType.DROPPED_ITEM)) {
            return;
        }

        event.setCancelled(true);
    }

}
