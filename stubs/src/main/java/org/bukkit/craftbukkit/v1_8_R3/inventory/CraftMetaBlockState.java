// Stands in for the Minecraft server's implementation (CraftBukkit): the block state an item carries (a spawner's mob).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftBlockState;
import org.bukkit.craftbukkit.v1_8_R3.block.CraftCreatureSpawner;
import org.bukkit.inventory.meta.BlockStateMeta;

public class CraftMetaBlockState extends CraftMetaItem implements BlockStateMeta {
    private final Material material;
    private BlockState state;

    CraftMetaBlockState(Material material) { this.material = material; }

    @Override
    boolean isEmpty() { return super.isEmpty() && (state == null || material == Material.MOB_SPAWNER && key() == org.bukkit.entity.EntityType.PIG); }


    public BlockState getBlockState() {
        if (state != null) return state;
        return material == Material.MOB_SPAWNER ? new CraftCreatureSpawner(material) : new CraftBlockState(material);
    }

    public void setBlockState(BlockState blockState) {
        if (blockState != null && blockState.getType() != material) throw new IllegalArgumentException("Invalid blockState for " + material);
        state = blockState;
    }

    @Override
    void serializeInto(Map<String, Object> map) {
        map.put("block-material", material.name());
        if (state instanceof CreatureSpawner) map.put("spawned-type", ((CreatureSpawner) state).getSpawnedType().name());
    }

    @Override
    void deserializeFrom(Map<String, Object> map) {
        if (map.get("spawned-type") == null) return;
        CraftCreatureSpawner spawner = new CraftCreatureSpawner(material);
        spawner.setSpawnedType(org.bukkit.entity.EntityType.valueOf(map.get("spawned-type").toString()));
        state = spawner;
    }

    public static CraftMetaItem deserialize(Map<String, Object> map) { return CraftMetaItem.deserialize(map); }//keep

    private Object key() {
        BlockState current = material == Material.MOB_SPAWNER ? getBlockState() : state;
        return current instanceof CreatureSpawner ? ((CreatureSpawner) current).getSpawnedType() : current;
    }

    @Override
    public CraftMetaBlockState clone() { return (CraftMetaBlockState) super.clone(); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(key(), ((CraftMetaBlockState) o).key()); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(key()); }
}
