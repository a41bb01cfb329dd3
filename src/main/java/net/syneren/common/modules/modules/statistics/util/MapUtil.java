package net.syneren.common.modules.modules.statistics.util;

import java.util.HashMap;
import java.util.Map;

public final class MapUtil {

    private MapUtil() {
    }

    /**
     * A new mutable map holding the one entry.
     */
    public static <K, V> Map<K, V> map(K key, V value) {
        // A HashMap, so a null key or value is accepted.
        Map<K, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }
}
