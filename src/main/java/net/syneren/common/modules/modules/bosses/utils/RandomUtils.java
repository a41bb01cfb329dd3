/*
 * Picks one element of a list uniformly at random using the current thread's random generator.
 */
package net.syneren.common.modules.modules.bosses.utils;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public final class RandomUtils {

    private RandomUtils() {
    }

    /**
     * A random element of a non-empty list.
     */
    public static <T> T randomPick(List<T> list) {
        // An empty list makes nextInt(0) throw IllegalArgumentException.
        return list.get(ThreadLocalRandom.current().nextInt(list.size()));
    }
}
