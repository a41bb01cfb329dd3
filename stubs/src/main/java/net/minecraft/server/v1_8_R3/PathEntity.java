// Stand-in for the Minecraft 1.8.8 server's path to a target.
package net.minecraft.server.v1_8_R3;

public class PathEntity {
    private final double x;
    private final double y;
    private final double z;

    public PathEntity(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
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
}
