/*
 * Cancels damage to armor stands wherever WGAPI.allowsBreak reports that breaking is not allowed
 * at the stand's location, with an operator exemption.
 */
package net.syneren.common.listeners;

import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class WGArmorStandListener implements Listener {

    @EventHandler
    public void onArmorStandDeath(EntityDamageByEntityEvent e) {
        if (e.getEntity().getType() != EntityType.ARMOR_STAND) return;
        // Only a player damager with op status bypasses the check, so projectiles and mobs still
        // go through the region check.
        if (e.getDamager() instanceof Player && e.getDamager().isOp()) {
            return;
        }
        if (!WGAPI.allowsBreak(e.getEntity().getLocation())) {
            e.setCancelled(true);
        }
    }
}
