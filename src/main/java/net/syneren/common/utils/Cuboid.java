/*
 * A box between two corner locations, with edges included. It answers whether a player stands
 * inside it.
 */
package net.syneren.common.utils;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A box between two corners in one world, edges included.
 */
public class Cuboid {

    private final String world;
    private final double minX, minY, minZ, maxX, maxY, maxZ;

    public Cuboid(Location one, Location two) {
        // The world is taken from the first corner, and the second corner's world is not read.
        this.world = one.getWorld().getName();
        // Sorting each axis into min and max lets the corners be given in any order.
        this.minX = Math.min(one.getX(), two.getX());
        this.minY = Math.min(one.getY(), two.getY());
        this.minZ = Math.min(one.getZ(), two.getZ());
        this.maxX = Math.max(one.getX(), two.getX());
        this.maxY = Math.max(one.getY(), two.getY());
        this.maxZ = Math.max(one.getZ(), two.getZ());
    }

    public boolean hasPlayerInside(Player player) {
        Location l = player.getLocation();
        // A location with no world counts as outside, and points on a face count as inside.
        return l.getWorld() != null && l.getWorld().getName().equals(world)
                && l.getX() >= minX && l.getX() <= maxX
                && l.getY() >= minY && l.getY() <= maxY
                && l.getZ() >= minZ && l.getZ() <= maxZ;
    }
}
