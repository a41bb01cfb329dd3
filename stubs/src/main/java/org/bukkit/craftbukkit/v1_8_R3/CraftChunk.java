// Stands in for the Minecraft server's implementation (CraftBukkit): a 16x16 column of the flat world.
package org.bukkit.craftbukkit.v1_8_R3;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;

public class CraftChunk implements Chunk {
    private final CraftWorld world;
    private final int x, z;
    private boolean loaded = true;

    public CraftChunk(CraftWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() { return x; }
    public int getZ() { return z; }
    public World getWorld() { return world; }
    public CraftWorld getCraftWorld() { return world; }//keep
    public Block getBlock(int x, int y, int z) { return world.getBlockAt(this.x << 4 | x & 15, y, this.z << 4 | z & 15); }

    public Entity[] getEntities() {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : world.getEntities()) {
            if (entity.getLocation().getBlockX() >> 4 == x && entity.getLocation().getBlockZ() >> 4 == z) result.add(entity);
        }
        return result.toArray(new Entity[0]);
    }

    public BlockState[] getTileEntities() { return world.getTileEntities(x, z).toArray(new BlockState[0]); }
    public boolean isLoaded() { return loaded; }
    public boolean load() { return load(true); }

    /**
     * The generate flag is ignored and true is always returned, unlike Bukkit, which passes the
     * flag to the world's loadChunk and returns its result.
     */
    public boolean load(boolean generate) {
        if (!loaded) world.loadChunk(x, z);
        return true;
    }

    void setLoaded(boolean loaded) { this.loaded = loaded; }

    @Override
    public String toString() { return "CraftChunk{x=" + x + "z=" + z + '}'; }
}
