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
