package net.syneren.common.utils.time;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Clock helpers. Epoch values are in seconds, timestamps in milliseconds, unless named otherwise.
 */
public class Time {

    /**
     * Current epoch second.
     */
    public static long getEpoch() {
        return Instant.now().getEpochSecond();
    }

    public static long nowSeconds() {
        return getEpoch();
    }

    /**
     * Milliseconds left until the timestamp (in milliseconds); negative once it has passed.
     */
    public static long calculateRemaining(long timestamp) {
        return timestamp - System.currentTimeMillis();
    }

    public static Duration duration(TimeUnit unit, long amount) {
        return Duration.ofMillis(unit.toMillis(amount));
    }

    /**
     * Milliseconds as a concise duration, e.g. "1h 5m 3s".
     */
    public static String formatTime(long millis) {
        return DurationFormatter.CONCISE.formatMillis(millis);
    }

    /**
     * Milliseconds as seconds with one decimal, e.g. 12345 gives "12.3s".
     */
    public static String formatTimeDecimal(long millis) {
        // Locale.US keeps the dot as the decimal separator, whatever the default locale.
        return String.format(Locale.US, "%.1fs", millis / 1000.0);
    }

    /**
     * An epoch second as a date and time, e.g. "24/12/2026 18:30".
     */
    public static String formatEpoch(long epochSeconds) {
        // Uses the system default time zone.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date(TimeUnit.SECONDS.toMillis(epochSeconds)));
    }

    /**
     * Whether the timestamp (in milliseconds) falls in the current ISO week.
     */
    public static boolean isWeekSame(long timestamp) {
        LocalDate then = toDate(timestamp);
        LocalDate now = LocalDate.now();
        // Uses the week-based year, not the calendar year, because days at the turn of the year
        // can belong to week 1 of the next year or to the last week of the previous one.
        return then.get(IsoFields.WEEK_BASED_YEAR) == now.get(IsoFields.WEEK_BASED_YEAR)
                && then.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) == now.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    /**
     * Whether the timestamp (in milliseconds) falls in the current month.
     */
    public static boolean isMonthSame(long timestamp) {
        LocalDate then = toDate(timestamp);
        LocalDate now = LocalDate.now();
        // Both year and month are compared, so the same month in another year does not count.
        return then.getYear() == now.getYear() && then.getMonth() == now.getMonth();
    }

    private static LocalDate toDate(long timestamp) {
        // Dates are taken in the system default time zone, the same zone LocalDate.now() uses.
        return Instant.ofEpochMilli(timestamp).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
