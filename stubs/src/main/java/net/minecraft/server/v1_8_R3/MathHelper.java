// Stand-in for the Minecraft 1.8.8 server's math helpers.
package net.minecraft.server.v1_8_R3;

public class MathHelper {
    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static double b(double y, double x) {
        return Math.atan2(y, x);
    }

    /**
     * Wraps an angle in degrees to -180..180.
     */
    public static float g(float angle) {
        angle %= 360.0F;
        if (angle >= 180.0F) angle -= 360.0F;
        if (angle < -180.0F) angle += 360.0F;
        return angle;
    }
}
