/*
 * Cancels damage to dropped item entities when it comes from lightning, fire, fire ticks, or block
 * or entity explosions, so those items survive. Other causes still destroy items, and entities
 * other than items are not affected.
 */
package net.syneren.common.modules.modules.patches.patches.item;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;

public class AntiItemDestory extends Patch {

    public AntiItemDestory() {
        super("AntiItemDestory");
    }

    @EventHandler
    public void entityDamageEvent(EntityDamageEvent event) {
        // Any cause outside these five returns here, before the entity type is even checked.
        if (!(event.getCause() == EntityDamageEvent.DamageCause.LIGHTNING
                || event.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK
                || event.getCause() == EntityDamageEvent.DamageCause.FIRE
                || event.getCause() == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION
                || event.getCause() == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION)) {
            return;
        }

        Entity entity = event.getEntity();
        if (!(entity instanceof Item)) {
            return;
        }

        event.setCancelled(true);
    }

}
