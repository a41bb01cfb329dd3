/*
 * Cancels fall damage for players who hold the grizzly.jellylegs permission. Other damage causes
 * and entities that are not players are unaffected.
 */
package net.syneren.common.modules.modules.patches.patches.member;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * Players with the jelly legs permission take no fall damage.
 */
public class JellyLegs extends Patch {

    public JellyLegs() {
        super("JellyLegs");
    }

    @EventHandler
    public void onFall(EntityDamageEvent e) {
        // The cause is checked first, so the permission lookup only happens for fall damage taken
        // by a player.
        if (e.getCause() == EntityDamageEvent.DamageCause.FALL && e.getEntity() instanceof Player && ((Player) e.getEntity()).hasPermission("grizzly.jellylegs")) {
            e.setCancelled(true);
        }
    }
}
