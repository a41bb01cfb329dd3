// Stands in for the Minecraft server's implementation (CraftBukkit): a snapshot of a block.
package org.bukkit.craftbukkit.v1_8_R3.block;

import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.material.MaterialData;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class CraftBlockState implements BlockState {
    protected final CraftWorld world;
    protected final int x, y, z;
    protected int type;
    protected MaterialData data;

    public CraftBlockState(Block block) {
        this.world = (CraftWorld) block.getWorld();
        this.x = block.getX();
        this.y = block.getY();
        this.z = block.getZ();
        this.type = block.getTypeId();
        this.data = getType().getNewData(block.getData());
    }

    /** A state that belongs to no block (as an item's block state). */
    public CraftBlockState(Material material) {
        this.world = null;
        this.x = this.y = this.z = 0;
        this.type = material.getId();
        this.data = material.getNewData((byte) 0);
    }

    private Object detachedTile;

    public Block getBlock() { return world.getBlockAt(x, y, z); }
    public MaterialData getData() { return data; }

    public Material getType() {
        Material material = Material.getMaterial(type);
        return material == null ? Material.AIR : material;
    }

    public int getTypeId() { return type; }
    public World getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }
    public Chunk getChunk() { return world.getChunkAt(x >> 4, z >> 4); }
    /**
     * Any MaterialData is accepted and rebuilt from its raw byte, whereas CraftBukkit throws
     * IllegalArgumentException when its class does not match the block's material.
     */
    public void setData(MaterialData data) { this.data = getType().getNewData(data.getData()); }

    public void setType(Material type) {
        if (type.getId() != this.type) {
            this.type = type.getId();
            this.data = type.getNewData((byte) 0);
        }
    }

    public boolean update() { return update(false); }
    public boolean update(boolean force) { return update(force, true); }

    /**
     * applyPhysics is ignored here; CraftBukkit passes it on so that neighbours update only when
     * it is true.
     */
    public boolean update(boolean force, boolean applyPhysics) {
        if (world == null) return false;
        Block block = getBlock();
        if (block.getTypeId() != type && !force) return false;
        world.setRawId(x, y, z, type, data.getData());
        return true;
    }

    public byte getRawData() { return data.getData(); }
    public void setRawData(byte data) { this.data = getType().getNewData(data); }
    public void setMetadata(String key, MetadataValue value) { getBlock().setMetadata(key, value); }
    public List<MetadataValue> getMetadata(String key) { return getBlock().getMetadata(key); }
    public boolean hasMetadata(String key) { return getBlock().hasMetadata(key); }
    public void removeMetadata(String key, Plugin owningPlugin) { getBlock().removeMetadata(key, owningPlugin); }

    @SuppressWarnings("unchecked")
    protected <T> T tile(java.util.function.Supplier<T> create) {
        if (world == null) {
            if (detachedTile == null) detachedTile = create.get();
            return (T) detachedTile;
        }
        Object tile = world.getTile(x, y, z);
        if (tile == null && world.getBlockTypeIdAt(x, y, z) == type) {
            tile = create.get();
            world.setTile(x, y, z, tile);
        }
        return tile == null ? create.get() : (T) tile;
    }
}
