package net.syneren.common.utils.location;

import java.util.Objects;

import net.syneren.common.utils.LazyLocation;

/**
 * A block column (x and z) in a world, with the chunk it lies in; usable as a map key.
 */
public final class ChunkVector2Position {

    private final int x, z;
    private final String world;
    private final int chunkX, chunkZ;

    /**
     * of with explicit chunk numbers takes them as given; only of(LazyLocation) derives them.
     */
    private ChunkVector2Position(int x, int z, String world, int chunkX, int chunkZ) {
        this.x = x;
        this.z = z;
        this.world = world;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    public static ChunkVector2Position of(int x, int z, String world, int chunkX, int chunkZ) {
        return new ChunkVector2Position(x, z, world, chunkX, chunkZ);
    }

    public static ChunkVector2Position of(LazyLocation location) {
        // A right shift by 4 floors the division by 16, so negatives land right: x 17 is chunk 1,
        // x -1 is chunk -1.
        return of(location.getBlockX(), location.getBlockZ(), location.getWorldName(), location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    public String getWorld() {
        return world;
    }

    public int getChunkX() {
        return chunkX;
    }

    public int getChunkZ() {
        return chunkZ;
    }

    /**
     * e.g. "world_10_-4".
     */
    public String toFileName() {
        // The numbers are of the block column, not the chunk.
        return world + "_" + x + "_" + z;
    }

    /**
     * The chunk follows from x and z, so it is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChunkVector2Position)) return false;
        ChunkVector2Position that = (ChunkVector2Position) o;
        return x == that.x && z == that.z && Objects.equals(world, that.world);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, z, world);
    }
}
