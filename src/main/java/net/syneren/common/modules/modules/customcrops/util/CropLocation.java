/*
 * Holds a mutable integer block position that converts to and from Bukkit locations and JSON.
 * deserialize reads exactly the x/y/z object that serialize writes. equals and hashCode compare
 * the three coordinates, so instances can be used as map keys as long as they are not changed
 * afterwards.
 */
package net.syneren.common.modules.modules.customcrops.util;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A block position without a world; the world comes from the crop's chunk container.
 */
public class CropLocation implements GsonSerializable {

    /**
     * These fields are not final because subtract changes them in place.
     */
    private int x, y, z;

    public CropLocation(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Uses block coordinates, which are floored: x = -0.5 becomes -1, not 0.
     */
    public static CropLocation of(Location location) {
        return new CropLocation(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public static CropLocation of(LazyLocation location) {
        return new CropLocation(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    /**
     * Throws IllegalArgumentException when the element is not an object or lacks any of x, y or z;
     * a non-numeric value fails in getAsInt.
     */
    public static CropLocation deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        Preconditions.checkArgument(object.has("x") && object.has("y") && object.has("z"));
        return new CropLocation(object.get("x").getAsInt(), object.get("y").getAsInt(), object.get("z").getAsInt());
    }

    @Override
    public @Nonnull JsonElement serialize() {
        return JsonBuilder.object().add("x", x).add("y", y).add("z", z).build();
    }

    public Location toLocation(World world) {
        // Gives the block's minimum corner, not its center.
        return new Location(world, x, y, z);
    }

    /**
     * Changes this instance and returns it, so callers holding the same reference see the shift.
     * Changing the coordinates also changes hashCode, so an instance must not be changed while it
     * is a key in a hash map or set.
     */
    public CropLocation subtract(int x, int y, int z) {
        this.x -= x;
        this.y -= y;
        this.z -= z;
        return this;
    }

    /**
     * Returns the squared distance with no square root; from (0,0,0) to (1,2,2) it gives 9.
     */
    public double distanceSquared(CropLocation other) {
        return square(x - other.x) + square(y - other.y) + square(z - other.z);
    }

    public double distanceSquared(Location other) {
        // Compares against the Location's exact doubles, so a point at x + 0.5 adds 0.25 on that
        // axis.
        return square(x - other.getX()) + square(y - other.getY()) + square(z - other.getZ());
    }

    private static double square(double value) {
        return value * value;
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

    @Override
    public CropLocation clone() {
        // Builds a new instance, so a clone is not affected by a later subtract on the original.
        return new CropLocation(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CropLocation)) return false;
        CropLocation that = (CropLocation) o;
        return x == that.x && y == that.y && z == that.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString() {
        // The comma-separated text is only for display; deserialize cannot read it back.
        return x + ", " + y + ", " + z;
    }
}
