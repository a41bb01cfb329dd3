/*
 * On the EntityRemoveEvent, this drops the entity's cached metadata by UUID, but only while
 * options.entityRemoveEvent is on. MobStacker registers this listener only when that event class
 * is found.
 */
package net.syneren.common.modules.modules.mobstacker.listeners;

import net.syneren.common.modules.modules.mobstacker.MobStacker;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.soltaro.events.EntityRemoveEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class EntityRemove implements Listener {

    @EventHandler
    public void onEntityDeath(EntityRemoveEvent event) {
        if (!MobStacker.isEntityRemoveEvent()) return;
        Entity entity = event.getEntity();

        // Handle death
        Metadata.entities().remove(entity.getUniqueId());
    }
}
