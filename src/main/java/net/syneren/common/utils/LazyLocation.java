package net.syneren.common.utils;

import java.util.Objects;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * A location that keeps its world by name, so it can be stored before the world is loaded; the
 * world is looked up each time it is needed. Equality and hashing use the world name and the
 * coordinates, not the direction.
 */
public class LazyLocation implements GsonSerializable {

    private final String world;
    private final double x, y, z;
    private final float yaw, pitch;

    public LazyLocation(String world, double x, double y, double z, float yaw, float pitch) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public LazyLocation(String world, double x, double y, double z) {
        this(world, x, y, z, 0, 0);
    }

    /**
     * Keeps the coordinates but not the direction.
     */
    public LazyLocation(Location location) {
        // The world must be set, or reading its name throws.
        this(location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
    }

    public static LazyLocation of(Location location) {
        return new LazyLocation(location);
    }

    /**
     * With direction set, yaw and pitch are kept too.
     */
    public static LazyLocation of(Location location, boolean direction) {
        if (!direction) {
            return of(location);
        }
        return new LazyLocation(location.getWorld().getName(), location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    public static LazyLocation of(Block block) {
        return new LazyLocation(block.getWorld().getName(), block.getX(), block.getY(), block.getZ());
    }

    /**
     * Reads the form toString writes: "world;x;y;z" with optional ";yaw;pitch" (or the same with commas, as configs
     * write it). Null for null or the text "null".
     */
    public static LazyLocation of(String s) {
        if (s == null || s.equals("null")) {
            return null;
        }
        // Splits on both separators, so a world name containing ';' or ',' cannot be read back.
        String[] split = s.split("[;,]");
        // Fewer than four parts throws IllegalArgumentException; a bad number throws
        // NumberFormatException.
        Preconditions.checkArgument(split.length >= 4, "Invalid location: " + s);
        // Fields after the sixth are ignored.
        float yaw = split.length > 4 ? Float.parseFloat(split[4]) : 0;
        float pitch = split.length > 5 ? Float.parseFloat(split[5]) : 0;
        return new LazyLocation(split[0], Double.parseDouble(split[1]), Double.parseDouble(split[2]), Double.parseDouble(split[3]), yaw, pitch);
    }

    public static LazyLocation deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        Preconditions.checkArgument(object.has("world"));
        Preconditions.checkArgument(object.has("x"));
        Preconditions.checkArgument(object.has("y"));
        Preconditions.checkArgument(object.has("z"));
        // Yaw and pitch are optional here and default to 0.
        float yaw = object.has("yaw") ? object.get("yaw").getAsFloat() : 0;
        float pitch = object.has("pitch") ? object.get("pitch").getAsFloat() : 0;
        return new LazyLocation(object.get("world").getAsString(), object.get("x").getAsDouble(), object.get("y").getAsDouble(), object.get("z").getAsDouble(), yaw, pitch);
    }

    @Override
    public JsonElement serialize() {
        // Yaw and pitch are always written, so the output changes with direction even though
        // equality ignores it.
        return JsonBuilder.object()
                .add("world", world)
                .add("x", x)
                .add("y", y)
                .add("z", z)
                .add("yaw", yaw)
                .add("pitch", pitch)
                .build();
    }

    public String getWorldName() {
        return world;
    }

    /**
     * Null while the world is not loaded.
     */
    public World getWorld() {
        return Bukkit.getWorld(world);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public int getBlockX() {
        // floor rather than a cast, so x = -0.5 is block -1 and not 0.
        return (int) Math.floor(x);
    }

    public int getBlockY() {
        return (int) Math.floor(y);
    }

    public int getBlockZ() {
        return (int) Math.floor(z);
    }

    /**
     * A new Bukkit location each call; its world is null while the world is not loaded.
     */
    public Location getLocation() {
        // A Location with a null world is allowed here; callers must check it before using it.
        return new Location(getWorld(), x, y, z, yaw, pitch);
    }

    /**
     * Null while the world is not loaded.
     */
    public Block getBukkitBlock() {
        World w = getWorld();
        return w == null ? null : w.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    /**
     * The block at these coordinates in the given world, for callers that have the world at hand.
     */
    public Block getBukkitBlock(World world) {
        // The world given here must not be null.
        return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());
    }

    public ChunkPosition toChunk() {
        // Same chunk rounding as ChunkPosition.of(Location), e.g. block -1 is chunk -1.
        return ChunkPosition.of(getBlockX() >> 4, getBlockZ() >> 4, world);
    }

    public LazyLocation add(double x, double y, double z) {
        // Returns a new instance; this one never changes.
        return new LazyLocation(world, this.x + x, this.y + y, this.z + z, yaw, pitch);
    }

    public LazyLocation subtract(double x, double y, double z) {
        return add(-x, -y, -z);
    }

    /**
     * Infinite when the worlds differ.
     */
    public double distance(LazyLocation other) {
        return Math.sqrt(distanceSquared(other));
    }

    public double distanceSquared(LazyLocation other) {
        // Locations in different worlds are never in range of each other.
        if (!world.equals(other.world)) {
            return Double.POSITIVE_INFINITY;
        }
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    @Override
    public LazyLocation clone() {
        return new LazyLocation(world, x, y, z, yaw, pitch);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LazyLocation)) return false;
        LazyLocation that = (LazyLocation) o;
        // Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // how hashCode treats the boxed values.
        return Double.compare(that.x, x) == 0 && Double.compare(that.y, y) == 0 && Double.compare(that.z, z) == 0 && Objects.equals(world, that.world);
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }

    /**
     * The form of(String) reads back, e.g. "world;10.5;64.0;-3.5;90.0;0.0".
     */
    @Override
    public String toString() {
        return world + ";" + x + ";" + y + ";" + z + ";" + yaw + ";" + pitch;
    }
}
