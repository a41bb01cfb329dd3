// Stand-in for the Minecraft 1.8.8 server's mob path navigation.
package net.minecraft.server.v1_8_R3;

/**
 * The stand-in has no path finding or movement ticks: a path goes straight to its target, and
 * following it puts the entity there at once (unless the entity has no AI).
 */
public class NavigationAbstract {
    private final EntityInsentient entity;
    private double speed;
    private PathEntity path;

    public NavigationAbstract(EntityInsentient entity) {
        this.entity = entity;
    }

    public PathEntity a(double x, double y, double z) {
        return new PathEntity(x, y, z);
    }

    public boolean a(double x, double y, double z, double speed) {
        return a(a(x, y, z), speed);
    }

    public boolean a(PathEntity path, double speed) {
        if (path == null) return false;
        this.path = path;
        this.speed = speed;
        if (!entity.ce()) entity.setPositionRotation(path.getX(), path.getY(), path.getZ(), entity.yaw, entity.pitch);
        return true;
    }

    public void a(double speed) {
        this.speed = speed;
    }
}
