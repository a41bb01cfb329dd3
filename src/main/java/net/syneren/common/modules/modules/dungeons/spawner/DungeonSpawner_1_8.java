/*
 * Spawns a CustomZombie_1_8 into the server's internal world at the given location and returns its
 * SynerenLivingEntity view.
 */
package net.syneren.common.modules.modules.dungeons.spawner;

import net.syneren.common.modules.modules.bosses.boss.customentity.nms.CustomZombie_1_8;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.minecraft.server.v1_8_R3.World;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent;

/**
 * Spawns a CustomZombie_1_8 through the v1_8_R3 server internals.
 */
public class DungeonSpawner_1_8 implements DungeonSpawner {

    @Override
    public SynerenLivingEntity spawn(Location location) {
        // The cast only works when the running server is CraftBukkit v1_8_R3; any other world type
        // throws ClassCastException.
        World world = ((CraftWorld) location.getWorld()).getHandle();
        CustomZombie_1_8 zombie = new CustomZombie_1_8(world);
        // The position and rotation are set before addEntity, so the zombie enters the world
        // already at the target spot.
        zombie.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        world.addEntity(zombie, CreatureSpawnEvent.SpawnReason.CUSTOM);
        return zombie.toSynerenLivingEntity();
    }
}
