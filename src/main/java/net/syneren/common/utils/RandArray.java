package net.syneren.common.utils;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public class RandArray {

    /**
     * Picks one element at random; null for an empty list.
     */
    public static <T> T getRandomItem(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // nextInt(size) is in 0 to size-1, so every index is reachable and none is out of range.
        return list.get(ThreadLocalRandom.current().nextInt(list.size()));
    }
}
