package net.syneren.common.modules.modules.dungeons.spawner;

import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;

import org.bukkit.Location;

/**
 * Spawns the custom entity that every dungeon mob is built on, for one server version.
 */
public interface DungeonSpawner {

    /**
     * The entity is spawned in the location's own world.
     */
    SynerenLivingEntity spawn(Location location);

}
