/*
 * Identifies a block by integer coordinates and world name, built from a Location, a Block or raw
 * numbers. It converts back to a Location or Block and to and from a JSON object with keys x, y, z
 * and world. Because the world is kept as a name, the value stays the same while the world is
 * unloaded, and equality is by value.
 */
package net.syneren.common.utils.helper.serialize;

import java.util.Objects;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * A block's coordinates and world name; usable as a map key.
 */
public final class BlockPosition implements GsonSerializable {

    private final int x, y, z;
    private final String world;

    private BlockPosition(int x, int y, int z, String world) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
    }

    public static BlockPosition of(int x, int y, int z, String world) {
        return new BlockPosition(x, y, z, world);
    }

    public static BlockPosition of(Location location) {
        // getBlockX floors the coordinate, so x = -0.5 becomes -1 and x = 3.9 becomes 3. A
        // location without a world throws NullPointerException here.
        return of(location.getBlockX(), location.getBlockY(), location.getBlockZ(), location.getWorld().getName());
    }

    public static BlockPosition of(Block block) {
        return of(block.getX(), block.getY(), block.getZ(), block.getWorld().getName());
    }

    public static BlockPosition deserialize(JsonElement element) {
        // A non-object or a missing key throws IllegalArgumentException, and a value that is not a
        // number throws from Gson's getAsInt.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        Preconditions.checkArgument(object.has("x"));
        Preconditions.checkArgument(object.has("y"));
        Preconditions.checkArgument(object.has("z"));
        Preconditions.checkArgument(object.has("world"));
        return of(object.get("x").getAsInt(), object.get("y").getAsInt(), object.get("z").getAsInt(), object.get("world").getAsString());
    }

    @Override
    public JsonElement serialize() {
        // Writes exactly the keys that deserialize requires, so the output reads back into an
        // equal position.
        return JsonBuilder.object().add("x", x).add("y", y).add("z", z).add("world", world).build();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    /**
     * Its world is null while the world is not loaded.
     */
    public Location toLocation() {
        return new Location(Bukkit.getWorld(world), x, y, z);
    }

    public Block toBlock() {
        return toLocation().getBlock();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BlockPosition)) return false;
        BlockPosition that = (BlockPosition) o;
        // equals and hashCode use the same four fields, which keeps HashMap and HashSet lookups
        // consistent.
        return x == that.x && y == that.y && z == that.z && Objects.equals(world, that.world);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z, world);
    }
}
