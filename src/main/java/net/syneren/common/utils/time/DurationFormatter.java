package net.syneren.common.utils.time;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Formats durations as text: LONG "1 day 2 hours", CONCISE "1d 2h", LONG_LOW_ACCURACY only the
 * two largest units of LONG. A zero duration reads "0 seconds" or "0s".
 */
public enum DurationFormatter {

    LONG(false, Integer.MAX_VALUE),
    CONCISE(true, Integer.MAX_VALUE),
    LONG_LOW_ACCURACY(false, 2);

    /**
     * Months are 30 days and years 365, the same lengths DurationParser uses.
     */
    private static final long[] UNITS = {TimeUnit.DAYS.toSeconds(365), TimeUnit.DAYS.toSeconds(30), TimeUnit.DAYS.toSeconds(7),
            TimeUnit.DAYS.toSeconds(1), TimeUnit.HOURS.toSeconds(1), TimeUnit.MINUTES.toSeconds(1), 1};
    private static final String[] LONG_NAMES = {"year", "month", "week", "day", "hour", "minute", "second"};
    private static final String[] CONCISE_NAMES = {"y", "mo", "w", "d", "h", "m", "s"};

    private final boolean concise;
    private final int accuracy;

    DurationFormatter(boolean concise, int accuracy) {
        this.concise = concise;
        this.accuracy = accuracy;
    }

    /**
     * A duration in seconds; the sign is dropped.
     */
    public String format(long seconds) {
        long left = Math.abs(seconds);
        StringBuilder builder = new StringBuilder();
        int parts = 0;
        // accuracy counts written units, not positions. Zero units are skipped and don't use it
        // up, so "1 day 5 minutes" stays whole under LONG_LOW_ACCURACY.
        for (int i = 0; i < UNITS.length && parts < accuracy; i++) {
            long amount = left / UNITS[i];
            if (amount <= 0) {
                continue;
            }
            left -= amount * UNITS[i];
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(amount);
            if (concise) {
                builder.append(CONCISE_NAMES[i]);
            } else {
                // Plural unless exactly one. For example, 93784 seconds gives 1 day 2 hours 3
                // minutes 4 seconds, or 1d 2h 3m 4s when concise.
                builder.append(' ').append(LONG_NAMES[i]).append(amount == 1 ? "" : "s");
            }
            parts++;
        }
        if (builder.length() == 0) {
            return concise ? "0s" : "0 seconds";
        }
        return builder.toString();
    }

    public String format(Duration duration) {
        return format(duration.getSeconds());
    }

    public String formatMillis(long millis) {
        // Truncates toward zero, so 1999 ms formats as 1 second, and anything under 1000 ms as
        // zero.
        return format(TimeUnit.MILLISECONDS.toSeconds(millis));
    }

    /**
     * The time between now and an epoch second, whether it lies ahead or behind.
     */
    public String formatDateDiff(long epochSeconds) {
        return format(epochSeconds - Time.getEpoch());
    }

    /**
     * The time between now and a timestamp in milliseconds, whether it lies ahead or behind.
     */
    public String formatDateDiffMillis(long timestamp) {
        return formatMillis(timestamp - System.currentTimeMillis());
    }
}
