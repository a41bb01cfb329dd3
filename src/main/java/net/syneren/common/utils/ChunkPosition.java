/*
 * Names a chunk by its chunk coordinates and world name, without holding a Chunk or World object.
 * It can be built from a chunk, a block location or JSON, and written back to JSON. It can resolve
 * to a live chunk, or answer whether one is loaded, by looking the world up by name. Equality
 * covers all three fields, which lets it serve as a set or map key.
 */
package net.syneren.common.utils;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * A chunk by coordinates and world name; usable as a map key.
 */
public class ChunkPosition implements GsonSerializable {

    /**
     * The fields are final, so the hash cannot change while the object sits in a set or map.
     */
    private final int x, z;
    private final String world;

    public ChunkPosition(int x, int z, String world) {
        this.x = x;
        this.z = z;
        this.world = world;
    }

    public static ChunkPosition of(int x, int z, String world) {
        return new ChunkPosition(x, z, world);
    }

    public static ChunkPosition of(Chunk chunk) {
        return of(chunk.getX(), chunk.getZ(), chunk.getWorld().getName());
    }

    public static ChunkPosition of(Location location) {
        // The arithmetic shift rounds toward negative infinity. Block x -1 gives chunk -1 and
        // block x 31 gives chunk 1, where dividing by 16 would give 0 for -1.
        return of(location.getBlockX() >> 4, location.getBlockZ() >> 4, location.getWorld().getName());
    }

    public static ChunkPosition deserialize(JsonElement element) {
        // Each check throws IllegalArgumentException when the element is not an object or a key is
        // absent.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        Preconditions.checkArgument(object.has("x"));
        Preconditions.checkArgument(object.has("z"));
        Preconditions.checkArgument(object.has("world"));
        return of(object.get("x").getAsInt(), object.get("z").getAsInt(), object.get("world").getAsString());
    }

    @Override
    public JsonElement serialize() {
        // Writes the same three keys deserialize requires, so the output reads back into an equal
        // position.
        return JsonBuilder.object().add("x", x).add("z", z).add("world", world).build();
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public String getWorld() {
        return world;
    }

    /**
     * Loads the chunk if needed; null while the world is not loaded.
     */
    public Chunk toChunk() {
        World w = Bukkit.getWorld(world);
        return w == null ? null : w.getChunkAt(x, z);
    }

    /**
     * Whether this chunk is loaded in the given world; false for another world.
     */
    public boolean isLoaded(World world) {
        // The world is compared by name because only the name is stored.
        return world != null && world.getName().equals(this.world) && world.isChunkLoaded(x, z);
    }

    /**
     * This chunk and the eight around it.
     */
    public Set<ChunkPosition> getNearbyChunksAndSelf() {
        // Insertion order runs dx by dz from (x-1, z-1) to (x+1, z+1), which puts this chunk fifth
        // of the nine.
        Set<ChunkPosition> positions = new LinkedHashSet<>(9);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                positions.add(of(x + dx, z + dz, world));
            }
        }
        return positions;
    }

    /**
     * e.g. "world_3_-5".
     */
    public String toFileName() {
        return world + "_" + x + "_" + z;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChunkPosition)) return false;
        ChunkPosition that = (ChunkPosition) o;
        // Objects.equals lets two positions with a null world compare equal.
        return x == that.x && z == that.z && Objects.equals(world, that.world);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, z, world);
    }

    @Override
    public String toString() {
        return "ChunkPosition{x=" + x + ", z=" + z + ", world='" + world + "'}";
    }
}
