/*
 * Binds a lowercased id to a runtime class so that MetadataMap can store values untyped and hand
 * them back typed through cast. Keys built from a TypeToken keep only its raw type, so cast checks
 * just the outer class: a key made for List<String> accepts any List.
 */
package net.syneren.common.utils.helper.metadata;

import java.util.Locale;
import java.util.UUID;

import com.google.common.reflect.TypeToken;

/**
 * Names one value in a MetadataMap and its type. Keys are equal when their ids match, ignoring
 * case.
 */
public final class MetadataKey<T> {

    private final String id;
    private final Class<?> type;

    private MetadataKey(String id, Class<?> type) {
        // Lowering with Locale.ROOT makes "Coins" and "coins" the same key, and getId returns the
        // lowered form; a null id throws NullPointerException here.
        this.id = id.toLowerCase(Locale.ROOT);
        this.type = type;
    }

    public static <T> MetadataKey<T> create(String id, Class<T> type) {
        return new MetadataKey<>(id, type);
    }

    public static <T> MetadataKey<T> create(String id, TypeToken<T> type) {
        return new MetadataKey<>(id, type.getRawType());
    }

    public static MetadataKey<String> createStringKey(String id) {
        return create(id, String.class);
    }

    public static MetadataKey<Boolean> createBooleanKey(String id) {
        return create(id, Boolean.class);
    }

    public static MetadataKey<Integer> createIntegerKey(String id) {
        return create(id, Integer.class);
    }

    public static MetadataKey<Long> createLongKey(String id) {
        return create(id, Long.class);
    }

    public static MetadataKey<Double> createDoubleKey(String id) {
        return create(id, Double.class);
    }

    public static MetadataKey<UUID> createUuidKey(String id) {
        return create(id, UUID.class);
    }

    public String getId() {
        return id;
    }

    /**
     * Null when the value is not of this key's type.
     */
    @SuppressWarnings("unchecked")
    T cast(Object value) {
        // isInstance is false for null, so a null value also yields null.
        return type.isInstance(value) ? (T) value : null;
    }

    @Override
    public boolean equals(Object o) {
        // The type is not compared, so two keys with one id but different types reach the same map
        // entry, and reading it through the other key gives null unless the value fits both types.
        return o instanceof MetadataKey && ((MetadataKey<?>) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "MetadataKey{" + id + "}";
    }
}
