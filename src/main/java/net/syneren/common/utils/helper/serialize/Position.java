/*
 * Immutable double coordinates with a world name, compared by value. Region uses it for its sorted
 * corners, and it can be used as a map key.
 */
package net.syneren.common.utils.helper.serialize;

import java.util.Objects;

import org.bukkit.World;

/**
 * A point in a world, by world name.
 */
public final class Position {

    private final double x, y, z;
    private final String world;

    private Position(double x, double y, double z, String world) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
    }

    public static Position of(double x, double y, double z, String world) {
        return new Position(x, y, z, world);
    }

    public static Position of(double x, double y, double z, World world) {
        // Keeps only the world's name, not the World object.
        return of(x, y, z, world.getName());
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

    public String getWorld() {
        return world;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Position)) return false;
        Position that = (Position) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0. This
        // matches how Objects.hash hashes the boxed doubles, so equal positions always hash alike.
        return Double.compare(x, that.x) == 0 && Double.compare(y, that.y) == 0 && Double.compare(z, that.z) == 0 && Objects.equals(world, that.world);
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z, world);
    }
}
