/*
 * When extra-no-ai is on, this updates the AI of each spawned creature at once and again after a
 * delay of 5 on the scheduler. The second call is skipped if the entity is no longer valid; the
 * setting is read on every spawn.
 */
package net.syneren.common.modules.modules.mobstacker.listeners;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.mobstacker.MobStacker;
import net.syneren.common.utils.mob.AIUtils;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class EntitySpawn implements Listener {

    @EventHandler
    public void onSpawn(CreatureSpawnEvent event) {
        LivingEntity entity = event.getEntity();

        if (MobStacker.isExtraNoAi()) {
            AIUtils.updateAi(entity);

            Core.getScheduler().runTaskLater(() -> {
                if (entity == null || !entity.isValid()) return;

                AIUtils.updateAi(entity);
            }, 5L);
        }
    }
}
