/*
 * Clamps a number into a range: clamp(5, 0, 3) gives 3, clamp(-1, 0, 3) gives 0.
 */
package net.syneren.common.modules.modules.bosses.utils;

public final class MathUtils {

    private MathUtils() {
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
