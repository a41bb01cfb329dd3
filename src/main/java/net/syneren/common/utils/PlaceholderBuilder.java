/*
 * Ordered list of key/value placeholder pairs held as ObjectSet objects; duplicate keys are kept,
 * numbers are stored via String.valueOf, and getPlaceholders returns the live list.
 */
package net.syneren.common.utils;

import com.google.common.collect.Lists;

import java.util.List;

public class PlaceholderBuilder {
    private final List<ObjectSet<String, String>> placeholders = Lists.newArrayList();

    public void add(String key, Number value) {
        add(key, String.valueOf(value));
    }

    /**
     * Same as append but returns nothing, so it cannot be chained.
     */
    public void add(String key, String value) {
        placeholders.add(new ObjectSet<>(key, value));
    }

    public PlaceholderBuilder append(String key, Number value) {
        return append(key, String.valueOf(value));
    }

    public PlaceholderBuilder append(String key, String value) {
        placeholders.add(new ObjectSet<>(key, value));
        return this;
    }

    /**
     * Removes every pair with this key, not only the first.
     */
    public void removeByKey(String s) {
        placeholders.removeIf(pair -> {
            String key = pair.getA();
            return key != null && key.equals(s);
        });
    }

    public List<ObjectSet<String, String>> getPlaceholders() {
        return placeholders;
    }
}
