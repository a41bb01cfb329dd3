/*
 * When a chunk unloads, this removes each living entity in it that carries a stacked count in its
 * metadata, clearing its metadata entry first. Entities with no metadata, or with metadata that
 * lacks the stacked key, stay. MobStacker.onDisable runs the same check over every world.
 */
package net.syneren.common.modules.modules.mobstacker.listeners;

import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.ChunkUnloadEvent;

public class EntityChunk<T extends Spawner> implements Listener {
    @EventHandler
    public void onChunkUnload(ChunkUnloadEvent event) {
        for (Entity e : event.getChunk().getEntities()) {
            if (e instanceof LivingEntity) {
                MetadataMap map = Metadata.getForEntity(e).orElse(null);
                if (map != null) {
                    Integer level = map.get(AbstractSpawners.STACKED_KEY).orElse(null);
                    if (level != null) {
                        Metadata.remove(e);
                        e.remove();
                    }
                }
            }
        }
    }
}
