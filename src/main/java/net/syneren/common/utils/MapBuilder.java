package net.syneren.common.utils;

import java.util.Map;

/**
 * Fills a map in one expression: builder(map).put(k, v).put(k2, v2).getMap().
 */
public class MapBuilder<K, V> {

    /**
     * This is the caller's own map, not a copy; every put writes straight into it.
     */
    private final Map<K, V> map;

    private MapBuilder(Map<K, V> map) {
        this.map = map;
    }

    public static <K, V> MapBuilder<K, V> builder(Map<K, V> map) {
        return new MapBuilder<>(map);
    }

    public MapBuilder<K, V> put(K key, V value) {
        map.put(key, value);
        return this;
    }

    /**
     * The filled map, typed as the caller needs it.
     */
    @SuppressWarnings("unchecked")
    public <M extends Map<?, ?>> M getMap() {
        // The cast is unchecked, so asking for the wrong map type fails with ClassCastException
        // where the result is assigned.
        return (M) map;
    }
}
