/*
 * Keeps one entity's values in a ConcurrentHashMap keyed by MetadataKey. Every read goes through
 * the key's cast, so a value whose type does not match the key counts as absent.
 */
package net.syneren.common.utils.helper.metadata;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/**
 * Values attached to one entity or player, by key.
 */
public final class MetadataMap {

    /**
     * ConcurrentHashMap rejects null values, so put, getOrPut with a supplier returning null, and
     * similar writes of null throw NullPointerException.
     */
    private final Map<MetadataKey<?>, Object> map = new ConcurrentHashMap<>();

    public <T> void put(MetadataKey<T> key, T value) {
        map.put(key, value);
    }

    public boolean has(MetadataKey<?> key) {
        // Only a stored value that passes the key's type check counts, matching what getOrNull
        // returns.
        return map.containsKey(key) && key.cast(map.get(key)) != null;
    }

    public <T> Optional<T> get(MetadataKey<T> key) {
        return Optional.ofNullable(getOrNull(key));
    }

    public <T> T getOrNull(MetadataKey<T> key) {
        Object value = map.get(key);
        return value == null ? null : key.cast(value);
    }

    public <T> T getOrDefault(MetadataKey<T> key, T def) {
        T value = getOrNull(key);
        return value == null ? def : value;
    }

    public <T> T getOrPut(MetadataKey<T> key, Supplier<? extends T> supplier) {
        T value = getOrNull(key);
        if (value == null) {
            value = supplier.get();
            put(key, value);
        }
        return value;
    }

    /**
     * Puts every value of the other map into this one, replacing values under the same keys.
     */
    public void copyValues(MetadataMap other) {
        if (other != null) {
            map.putAll(other.map);
        }
    }

    public Map<MetadataKey<?>, Object> asMap() {
        return Collections.unmodifiableMap(map);
    }
}
