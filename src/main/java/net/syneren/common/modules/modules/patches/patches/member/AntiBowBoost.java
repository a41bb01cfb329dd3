/*
 * Cancels damage that an arrow deals to the entity that shot it. Arrows that hit any other entity
 * are untouched.
 */
package net.syneren.common.modules.modules.patches.patches.member;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.entity.Arrow;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Stops players from hitting themselves with their own arrows to boost away.
 */
public class AntiBowBoost extends Patch {

    public AntiBowBoost() {
        super("AntiBowBoost");
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        // The check compares by reference: the arrow's shooter must be the damaged entity itself.
        if (event.getDamager() instanceof Arrow && ((Arrow) event.getDamager()).getShooter() == event.getEntity()) {
            event.setCancelled(true);
        }
    }
}
