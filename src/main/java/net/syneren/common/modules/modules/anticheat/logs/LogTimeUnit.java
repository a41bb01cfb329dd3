/*
 * Maps text unit names such as "min" or "d" to a java.util.concurrent TimeUnit through the static
 * getTimeUnit lookup.
 */
package net.syneren.common.modules.modules.anticheat.logs;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public enum LogTimeUnit {

    MINUTES(TimeUnit.MINUTES, new String[]{"minutes","min","mins","m"}),
    HOURS(TimeUnit.HOURS, new String[]{"hours","hour","hours","h"}),
    DAYS(TimeUnit.DAYS, new String[]{"days","day","d"});


    private final TimeUnit timeUnit;
    private final String[] allowedRegex;

    /**
     * Matching is exact and case sensitive against each alias list in declaration order; "Min" or
     * an unknown word returns null, so callers must check.
     */
    public static LogTimeUnit getTimeUnit(String input) {
        for (LogTimeUnit type : CACHE) {

            List<String> types = Arrays.asList(type.getAllowedRegex());
            if (types.isEmpty()) continue;

            if (!types.contains(input)) continue;

            return type;
        }
        return null;
    }

    /**
     * Caches values() once, since each values() call returns a new array.
     */
    public static LogTimeUnit[] CACHE = values();

    LogTimeUnit(final TimeUnit timeUnit, String[] allowedRegex) {
        this.timeUnit = timeUnit;
        this.allowedRegex = allowedRegex;
    }

    public TimeUnit getTimeUnit() {
        return this.timeUnit;
    }

    public String[] getAllowedRegex() {
        return allowedRegex;
    }
}
