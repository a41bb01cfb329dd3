/*
 * Two generation directions, each with a numeric id and a display name. Lookups by id or by
 * case-insensitive name return null when nothing matches.
 */
package net.syneren.common.modules.modules.genbuckets.objects;

import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;

public enum GenBucketType implements Identifiable, Nameable {

    VERTICAL(1, "Vertical"),
    HORIZONTAL(2, "Horizontal");

    /**
     * Shared array, so lookups avoid the new array that values() returns on each call.
     */
    public static GenBucketType[] CACHE = values();

    private final int id;
    private final String name;

    GenBucketType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static GenBucketType of(int id) {
        for (GenBucketType type : CACHE) {
            if (type.getId() == id) {
                return type;
            }
        }

        return null;
    }

    /**
     * A null name returns null, and matching ignores case, so "vertical" finds VERTICAL.
     */
    public static GenBucketType of(String name) {
        if (name == null) {
            return null;
        }

        for (GenBucketType type : CACHE) {
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }

        return null;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
