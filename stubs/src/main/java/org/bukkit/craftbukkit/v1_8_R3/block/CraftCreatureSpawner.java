// Stands in for the Minecraft server's implementation (CraftBukkit): a mob spawner block.
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;

public class CraftCreatureSpawner extends CraftBlockState implements CreatureSpawner {
    private static final class Tile {
        EntityType type = EntityType.PIG;
        int delay = 20;
    }

    private final Tile tile;

    public CraftCreatureSpawner(Block block) {
        super(block);
        tile = tile(Tile::new);
    }

    public CraftCreatureSpawner(org.bukkit.Material material) {
        super(material);
        tile = tile(Tile::new);
    }

    /** One server tick of a spawner: with a player within 16 blocks it counts down, then spawns its mobs (the server's SpawnerPreSpawnEvent, then SpawnerSpawnEvent, before each). */
    public void tickSpawner() {//keep
        org.bukkit.Location center = getLocation().add(0.5, 1, 0.5);
        boolean near = false;
        for (org.bukkit.entity.Player player : world.getPlayers()) near |= !player.isDead() && player.getLocation().distanceSquared(center) <= 256;
        if (!near || --tile.delay > 0) return;
        // The delay resets to a fixed 400 ticks, whereas the server's spawner draws a random delay
        // from 200 to 799.
        tile.delay = 400;
        // Mobs land at four fixed offsets, not at random spots within four blocks, and no cap on
        // nearby mobs is checked.
        double[][] offsets = {{0, 0}, {1, 0}, {0, 1}, {-1, 0}};
        for (double[] offset : offsets) {
            net.soltaro.events.SpawnerPreSpawnEvent pre = new net.soltaro.events.SpawnerPreSpawnEvent(getLocation(), tile.type, offsets.length);
            org.bukkit.Bukkit.getPluginManager().callEvent(pre);
            if (pre.isCancelled()) continue;
            org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity entity = org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntityTypes.create(world,
                    center.clone().add(offset[0], 0, offset[1]), tile.type.getEntityClass());
            if (entity == null) return;
            org.bukkit.event.entity.SpawnerSpawnEvent event = new org.bukkit.event.entity.SpawnerSpawnEvent(entity, this);
            org.bukkit.Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) world.addEntity(entity, org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason.SPAWNER);
        }
    }

    public EntityType getSpawnedType() { return tile.type; }

    public void setSpawnedType(EntityType creatureType) {
        if (creatureType == null || creatureType.getName() == null) throw new IllegalArgumentException("Can't spawn EntityType " + creatureType + " from mobspawners!");
        tile.type = creatureType;
    }

    public void setCreatureTypeByName(String creatureType) {
        EntityType type = EntityType.fromName(creatureType);
        if (type != null) setSpawnedType(type);
    }

    public int getDelay() { return tile.delay; }
    public void setDelay(int delay) { tile.delay = delay; }
}
