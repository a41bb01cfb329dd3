package net.syneren.common.utils.helper.serialize;

import com.google.common.base.Preconditions;

import org.bukkit.Location;

/**
 * A box between two positions of one world; of() sorts the corners, so min holds the lowest
 * coordinates.
 */
public final class Region {

    private final Position min, max;

    private Region(Position min, Position max) {
        this.min = min;
        this.max = max;
    }

    public static Region of(Position a, Position b) {
        // Both corners must name the same world, else IllegalArgumentException.
        Preconditions.checkArgument(a.getWorld().equals(b.getWorld()), "positions are in different worlds");
        // Each axis is sorted on its own, e.g. (5, 0, -2) and (1, 3, 4) give min (1, 0, -2) and
        // max (5, 3, 4).
        return new Region(
                Position.of(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()), a.getWorld()),
                Position.of(Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ()), a.getWorld()));
    }

    public Position getMin() {
        return min;
    }

    public Position getMax() {
        return max;
    }

    /**
     * Whether the location lies in the box, edges included.
     */
    public boolean inRegion(Location location) {
        // A location with no world is never inside.
        return location.getWorld() != null && location.getWorld().getName().equals(min.getWorld())
                && location.getX() >= min.getX() && location.getX() <= max.getX()
                && location.getY() >= min.getY() && location.getY() <= max.getY()
                && location.getZ() >= min.getZ() && location.getZ() <= max.getZ();
    }
}
