package net.syneren.common.utils;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Random rolls. chance takes a percentage (0 to 100), chanceZeroOne a fraction (0 to 1).
 */
public class Chance {

    public static boolean chance(double percentage) {
        // nextDouble is at least 0 and below 1, so 0 never passes and 100 always passes.
        return ThreadLocalRandom.current().nextDouble() * 100 < percentage;
    }

    public static boolean chanceZeroOne(double chance) {
        return ThreadLocalRandom.current().nextDouble() < chance;
    }

    /**
     * A whole-number percentage roll: 1 passes one time in a hundred.
     */
    public static boolean countChance(int percentage) {
        // nextInt(100) gives 0 to 99, so 0 never passes and 100 always passes.
        return ThreadLocalRandom.current().nextInt(100) < percentage;
    }

    /**
     * 0 up to, not including, bound.
     */
    public static int generateRandom(int bound) {
        // A bound of zero or less throws.
        return ThreadLocalRandom.current().nextInt(bound);
    }

    /**
     * Both bounds included.
     */
    public static int percentPick(int min, int max) {
        return randomInt(min, max);
    }

    /**
     * Both bounds included; fractional bounds are cut to whole numbers.
     */
    public static int randomInt(double min, double max) {
        // Bounds given in the wrong order are swapped; the int cast rounds toward zero, e.g. -1.5
        // becomes -1.
        int low = (int) Math.min(min, max);
        int high = (int) Math.max(min, max);
        return ThreadLocalRandom.current().nextInt(low, high + 1);
    }

    /**
     * Both bounds included.
     */
    public static long randomLong(long min, long max) {
        long low = Math.min(min, max);
        long high = Math.max(min, max);
        return ThreadLocalRandom.current().nextLong(low, high + 1);
    }
}
