/*
 * Removes experience before it can go through a nether portal, along two event paths. Experience
 * orbs are deleted as soon as they touch a portal. A thrown experience bottle is deleted on impact
 * if any block returned by Util.getNearbyBlocks within 5 of it has the portal material from the
 * compatibility API. If a player threw the bottle, that player is also sent a warning.
 */
package net.syneren.common.modules.modules.patches.patches.dupe;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityPortalEnterEvent;
import org.bukkit.event.entity.ProjectileHitEvent;

public class AntiExpPortalDupe extends Patch {

    public AntiExpPortalDupe() {
        super("AntiExpPortalDupe");
        setEnabledByDefault(true);
    }

    @EventHandler
    public void onEntityPortalEnterEvent(EntityPortalEnterEvent e) {
        if (e.getEntityType() == EntityType.EXPERIENCE_ORB) {
            e.getEntity().remove();
        }
    }

    @EventHandler
    public void onProjectileHitEvent(ProjectileHitEvent e) {
        if (e.getEntityType() != EntityType.THROWN_EXP_BOTTLE) return;

        Location loc = e.getEntity().getLocation();
        for (Block b : Util.getNearbyBlocks(loc, 5)) {
            if (b.getType().equals(Core.getCompatibilityAPI().getPortal())) {

                if(e.getEntity().getShooter()instanceof Player){
                    Player p = (Player) e.getEntity().getShooter();
                    Util.msg(p, "&c&l(!)&c Don't throw your exp bottles nearby a nether portal, they'll be removed!");
                }

                e.getEntity().remove();
                // Returning after the first portal block found means a single warning and a single
                // removal, even when many portal blocks are nearby.
                return;
            }
        }
    }

}
