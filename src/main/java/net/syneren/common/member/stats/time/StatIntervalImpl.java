/*
 * Defines the built-in stat intervals, each with a numeric id and display name, and decides
 * whether a stored timestamp still falls in the current period. getById resolves ids lazily
 * through a map that it fills from a scan of the constants, and next cycles through the constants
 * in declaration order.
 */
package net.syneren.common.member.stats.time;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.time.Time;

public enum StatIntervalImpl implements StatInterval, GsonSerializable {

    TOTAL(1, "Lifetime"),

    WEEKLY(2, "Weekly"),

    MONTHLY(3, "Monthly"),
    ;

    public static final StatIntervalImpl[] CACHE = values();
    /**
     * Only getById fills this map. An id with no constant is never stored, so each lookup of an
     * unknown id scans CACHE again and returns null.
     */
    public static final Map<Integer, StatInterval> intervals = new HashMap<>();

    @Getter
    private final int id;

    @Getter
    private final String name;

    /**
     * Get if the interval pattern is available to
     * reset its stats.
     *
     * @return true for all base intervals
     */
    @Getter
    private final boolean available = true;

    StatIntervalImpl(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static StatInterval getById(int id) {

        StatInterval interval = intervals.get(id);

        if (interval != null) return interval;

        for (StatIntervalImpl statType : CACHE)
            if (statType.getId() == id) {
                intervals.put(id, statType);
                return statType;
            }


        return null;
    }

    public StatInterval next() {
        // Wraps around: MONTHLY has ordinal 2, and 3 % 3 is 0, which gives TOTAL.
        return CACHE[(this.ordinal() + 1) % CACHE.length];
    }

    @Override
    public String toString() {
        return "StatIntervalImpl{" +
                "id=" + id +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public boolean compareIntervalType(long time) {

        if (this == TOTAL) return true;

        // TOTAL has already matched above, so a zero timestamp fails only WEEKLY and MONTHLY.
        if (time == 0) return false;

        switch (this) {
            case MONTHLY:
                return Time.isMonthSame(time);

            case WEEKLY:
                return Time.isWeekSame(time);

            default:
                return false;
        }

    }

}
