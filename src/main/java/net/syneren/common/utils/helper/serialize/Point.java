/*
 * Holds an exact position with yaw and pitch plus a world name, read from and written to a JSON
 * object. It has no equals, so two points with the same values are still different objects.
 */
package net.syneren.common.utils.helper.serialize;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Bukkit;
import org.bukkit.Location;

/**
 * A position with a direction, by world name.
 */
public final class Point implements GsonSerializable {

    private final double x, y, z;
    private final float yaw, pitch;
    private final String world;

    private Point(double x, double y, double z, float yaw, float pitch, String world) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        this.world = world;
    }

    public static Point deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        Preconditions.checkArgument(object.has("x"));
        Preconditions.checkArgument(object.has("y"));
        Preconditions.checkArgument(object.has("z"));
        Preconditions.checkArgument(object.has("world"));
        // Yaw and pitch default to 0 when absent, so objects holding only x, y, z and world still
        // load. Those four keys are required, and a missing one throws IllegalArgumentException.
        float yaw = object.has("yaw") ? object.get("yaw").getAsFloat() : 0;
        float pitch = object.has("pitch") ? object.get("pitch").getAsFloat() : 0;
        return new Point(object.get("x").getAsDouble(), object.get("y").getAsDouble(), object.get("z").getAsDouble(), yaw, pitch, object.get("world").getAsString());
    }

    @Override
    public JsonElement serialize() {
        // Always writes all six keys, including a yaw and pitch of 0.
        return JsonBuilder.object().add("x", x).add("y", y).add("z", z).add("yaw", yaw).add("pitch", pitch).add("world", world).build();
    }

    /**
     * Its world is null while the world is not loaded.
     */
    public Location toLocation() {
        // The world is looked up by name on each call, so the same point resolves once the world
        // loads.
        return new Location(Bukkit.getWorld(world), x, y, z, yaw, pitch);
    }
}
