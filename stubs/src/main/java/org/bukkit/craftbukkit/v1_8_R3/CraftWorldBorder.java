// Stands in for the Minecraft server's implementation (CraftBukkit): a world's border.
package org.bukkit.craftbukkit.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.WorldBorder;

public class CraftWorldBorder implements WorldBorder {
    private final World world;
    private double size = 6.0E7;
    private double centerX, centerZ;
    private double damageBuffer = 5, damageAmount = 0.2;
    private int warningTime = 15, warningDistance = 5;

    public CraftWorldBorder(World world) { this.world = world; }

    public void reset() {
        size = 6.0E7;
        centerX = centerZ = 0;
        damageBuffer = 5;
        damageAmount = 0.2;
        warningTime = 15;
        warningDistance = 5;
    }

    public double getSize() { return size; }
    public void setSize(double newSize) { size = Math.min(6.0E7, Math.max(1, newSize)); }
    /**
     * The seconds argument is ignored and the size changes at once, whereas the server's border
     * grows or shrinks gradually over that many seconds.
     */
    public void setSize(double newSize, long seconds) { setSize(newSize); }
    public Location getCenter() { return new Location(world, centerX, 0, centerZ); }

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public double getDamageBuffer() { return damageBuffer; }
    public double getDamageAmount() { return damageAmount; }
    public int getWarningTime() { return warningTime; }
    public int getWarningDistance() { return warningDistance; }

    public boolean isInside(Location location) {
        double half = size / 2;
        return location.getWorld() == world && Math.abs(location.getX() - centerX) <= half && Math.abs(location.getZ() - centerZ) <= half;
    }
}
