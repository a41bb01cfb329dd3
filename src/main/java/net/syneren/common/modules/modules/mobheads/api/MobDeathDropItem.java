/*
 * Callback the module uses to actually drop a head once a mob death qualifies.
 */
package net.syneren.common.modules.modules.mobheads.api;

import net.syneren.common.modules.modules.mobheads.manager.MobHead;

import org.bukkit.entity.LivingEntity;

public interface MobDeathDropItem {
    void dropItem(LivingEntity entity, MobHead data, int amount);
}
