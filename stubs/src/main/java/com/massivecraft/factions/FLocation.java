// Stand-in for Factions' chunk location (world name and chunk x/z).
package com.massivecraft.factions;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;

public class FLocation {

    private final String worldName;
    private final int x;
    private final int z;

    public FLocation(String worldName, int x, int z) {
        this.worldName = worldName;
        this.x = x;
        this.z = z;
    }

    public FLocation(Location location) {
        this(location.getWorld().getName(), blockToChunk(location.getBlockX()), blockToChunk(location.getBlockZ()));
    }

    public static int blockToChunk(int block) {
        return block >> 4;
    }

    public String getWorldName() {
        return worldName;
    }

    public World getWorld() {
        return Bukkit.getWorld(worldName);
    }

    public long getX() {
        return x;
    }

    public long getZ() {
        return z;
    }

    public Chunk getChunk() {
        return getWorld().getChunkAt(x, z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FLocation)) {
            return false;
        }
        FLocation that = (FLocation) o;
        return x == that.x && z == that.z && worldName.equals(that.worldName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(worldName, x, z);
    }

    @Override
    public String toString() {
        return "[" + worldName + "," + x + "," + z + "]";
    }
}
