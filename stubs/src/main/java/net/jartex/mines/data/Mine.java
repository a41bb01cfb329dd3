// Stand-in for a mine: its name and area.
package net.jartex.mines.data;

import org.bukkit.Location;

public class Mine {

    private final String name;
    private final Location min;
    private final Location max;

    public Mine(String name, Location min, Location max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    public String getName() {
        return name;
    }

    public boolean contains(Location location) {
        return location.getWorld().equals(min.getWorld())
                && location.getBlockX() >= Math.min(min.getBlockX(), max.getBlockX()) && location.getBlockX() <= Math.max(min.getBlockX(), max.getBlockX())
                && location.getBlockY() >= Math.min(min.getBlockY(), max.getBlockY()) && location.getBlockY() <= Math.max(min.getBlockY(), max.getBlockY())
                && location.getBlockZ() >= Math.min(min.getBlockZ(), max.getBlockZ()) && location.getBlockZ() <= Math.max(min.getBlockZ(), max.getBlockZ());
    }
}
