package net.syneren.common.modules.modules.bosses.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.util.Vector;

public final class VectorUtils {

    /**
     * The largest speed per axis the server accepts for an entity's velocity.
     */
    private static final double MAX_VELOCITY = 4.0D;

    private VectorUtils() {
    }

    /**
     * A random number between -1 and 1.
     */
    public static double randomDouble() {
        // The upper bound 1 is never returned.
        return ThreadLocalRandom.current().nextDouble(-1.0D, 1.0D);
    }

    /**
     * A vector of length 1 in a random direction.
     */
    public static Vector randomVector() {
        Vector vector;
        do {
            vector = new Vector(randomDouble(), randomDouble(), randomDouble());
        } while (vector.lengthSquared() == 0 || vector.lengthSquared() > 1);
        return vector.normalize();
    }

    /**
     * Rotates the vector itself around the x axis by the angle in radians.
     */
    public static Vector rotateAroundAxisX(Vector v, double angle) {
        // Changes and returns v itself, so clone first to keep the original. A positive angle
        // turns y toward z.
        double cos = Math.cos(angle), sin = Math.sin(angle);
        double y = v.getY() * cos - v.getZ() * sin;
        double z = v.getY() * sin + v.getZ() * cos;
        return v.setY(y).setZ(z);
    }

    /**
     * Rotates the vector itself around the y axis by the angle in radians.
     */
    public static Vector rotateAroundAxisY(Vector v, double angle) {
        double cos = Math.cos(angle), sin = Math.sin(angle);
        double x = v.getX() * cos + v.getZ() * sin;
        // A positive angle turns z toward x: (0, 0, 1) by 90° becomes (1, 0, 0). v itself is
        // changed.
        double z = -v.getX() * sin + v.getZ() * cos;
        return v.setX(x).setZ(z);
    }

    /**
     * Throws when any part of the vector is NaN or infinite.
     */
    public static void checkFinite(Vector vector) {
        if (!Double.isFinite(vector.getX()) || !Double.isFinite(vector.getY()) || !Double.isFinite(vector.getZ())) {
            throw new IllegalArgumentException("Vector is not finite: " + vector);
        }
    }

    public static boolean isUnsafeVelocity(Vector vector) {
        // Each axis is checked on its own. (3, 3, 3) passes even though its length is about 5.2.
        return Math.abs(vector.getX()) > MAX_VELOCITY || Math.abs(vector.getY()) > MAX_VELOCITY || Math.abs(vector.getZ()) > MAX_VELOCITY;
    }

    /**
     * The points of a parabola from start to end that rises the given height above the straight
     * line at its middle; the last point is the end, the start itself is left out.
     */
    public static List<Vector> drawArc(Vector start, Vector end, double height, int points) {
        List<Vector> arc = new ArrayList<>();
        Vector step = end.clone().subtract(start);
        for (int i = 1; i <= points; i++) {
            double t = (double) i / points;
            // 4t(1-t) is 0 at both ends and 1 at t = 0.5. With points 4, t = 0.25 is lifted by
            // 0.75 × height. Points 0 gives an empty list.
            arc.add(start.clone().add(step.clone().multiply(t)).add(new Vector(0, height * 4 * t * (1 - t), 0)));
        }
        return arc;
    }
}
