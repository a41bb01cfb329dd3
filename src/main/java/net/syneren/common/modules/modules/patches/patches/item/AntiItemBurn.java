/*
 * Cancels combustion caused by a block, such as fire or lava, but only for dropped item entities,
 * so items lying in fire are not set alight. Other entities still burn.
 */
package net.syneren.common.modules.modules.patches.patches.item;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityCombustByBlockEvent;

public class AntiItemBurn extends Patch {

    public AntiItemBurn() {
        super("AntiItemBurn");
    }

    @EventHandler
    public void antiItemBurn(EntityCombustByBlockEvent event) {
        if (event.getEntityType() != EntityType.DROPPED_ITEM) {
            return;
        }

        event.setCancelled(true);
    }

}
