/*
 * Deletes every arrow as soon as its hit event fires, whether it struck a block or an entity.
 * Other projectiles fail the instanceof test and are left alone.
 */
package net.syneren.common.modules.modules.patches.patches.entity;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.entity.Arrow;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ProjectileHitEvent;

public class AntiArrow extends Patch {

    public AntiArrow() {
        super("AntiArrow");
    }

    @EventHandler
    public void onHit(final ProjectileHitEvent e) {
        Projectile p = e.getEntity();
        if (p instanceof Arrow) {
            Arrow arrow = (Arrow) e.getEntity();
            arrow.remove();
        }
    }
}
