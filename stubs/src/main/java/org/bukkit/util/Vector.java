// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.util;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Bukkit's Vector also implements ConfigurationSerializable, but this stub does not. Because it is
 * neither Serializable nor configuration-serializable, a BukkitObjectOutputStream fails with
 * NotSerializableException when it writes one. The stub also lacks Bukkit's dot, angle, zero,
 * getMidpoint, getCrossProduct, isInAABB, isInSphere and toBlockVector.
 */
public class Vector implements Cloneable {
    private static final double epsilon = 0.000001;
    protected double x, y, z;

    public Vector() {
    }

    public Vector(int x, int y, int z) { this((double) x, y, z); }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector(float x, float y, float z) { this((double) x, y, z); }

    public Vector add(Vector vec) { x += vec.x; y += vec.y; z += vec.z; return this; }
    public Vector subtract(Vector vec) { x -= vec.x; y -= vec.y; z -= vec.z; return this; }
    public Vector multiply(Vector vec) { x *= vec.x; y *= vec.y; z *= vec.z; return this; }
    public Vector divide(Vector vec) { x /= vec.x; y /= vec.y; z /= vec.z; return this; }
    public Vector copy(Vector vec) { x = vec.x; y = vec.y; z = vec.z; return this; }
    public double length() { return Math.sqrt(lengthSquared()); }
    public double lengthSquared() { return x * x + y * y + z * z; }
    public double distance(Vector o) { return Math.sqrt(distanceSquared(o)); }
    public double distanceSquared(Vector o) { return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z); }
    public Vector midpoint(Vector other) { x = (x + other.x) / 2; y = (y + other.y) / 2; z = (z + other.z) / 2; return this; }
    public Vector multiply(int m) { x *= m; y *= m; z *= m; return this; }
    public Vector multiply(double m) { x *= m; y *= m; z *= m; return this; }
    public Vector multiply(float m) { x *= m; y *= m; z *= m; return this; }

    public Vector crossProduct(Vector o) {
        double newX = y * o.z - o.y * z;
        double newY = z * o.x - o.z * x;
        double newZ = x * o.y - o.x * y;
        x = newX;
        y = newY;
        z = newZ;
        return this;
    }

    public Vector normalize() {
        double length = length();
        x /= length;
        y /= length;
        z /= length;
        return this;
    }

    public double getX() { return x; }
    public int getBlockX() { return NumberConversions.floor(x); }
    public double getY() { return y; }
    public int getBlockY() { return NumberConversions.floor(y); }
    public double getZ() { return z; }
    public int getBlockZ() { return NumberConversions.floor(z); }
    public Vector setX(int x) { this.x = x; return this; }
    public Vector setX(double x) { this.x = x; return this; }
    public Vector setX(float x) { this.x = x; return this; }
    public Vector setY(int y) { this.y = y; return this; }
    public Vector setY(double y) { this.y = y; return this; }
    public Vector setY(float y) { this.y = y; return this; }
    public Vector setZ(int z) { this.z = z; return this; }
    public Vector setZ(double z) { this.z = z; return this; }
    public Vector setZ(float z) { this.z = z; return this; }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Vector)) return false;
        Vector o = (Vector) obj;
        return Math.abs(x - o.x) < epsilon && Math.abs(y - o.y) < epsilon && Math.abs(z - o.z) < epsilon;
    }

    @Override
    public int hashCode() {
        int hash = 7;
        hash = 79 * hash + Long.hashCode(Double.doubleToLongBits(x));
        hash = 79 * hash + Long.hashCode(Double.doubleToLongBits(y));
        hash = 79 * hash + Long.hashCode(Double.doubleToLongBits(z));
        return hash;
    }

    @Override
    public Vector clone() {
        try {
            return (Vector) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public String toString() { return x + "," + y + "," + z; }

    public Location toLocation(World world) { return new Location(world, x, y, z); }
    public Location toLocation(World world, float yaw, float pitch) { return new Location(world, x, y, z, yaw, pitch); }
    public static Vector getRandom() { return new Vector(Math.random(), Math.random(), Math.random()); }
}
