/*
 * Checks DurationParser on mixed unit text and on rejected input, then the three formatters and
 * Time.formatTime on known durations.
 */
package net.syneren.common.utils.time;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class DurationTest {

    @Test
    void parsesUnitsInAnyMixAndSpacing() {
        assertEquals(Duration.ofHours(36), DurationParser.parseDuration("1d12h"));
        assertEquals(Duration.ofDays(17), DurationParser.parseDuration("2w 3d"));
        // mo is a 30-day month, while a lone m means minutes, so 1mo1m is 30 days plus 1 minute.
        assertEquals(Duration.ofDays(30).plusMinutes(1), DurationParser.parseDuration("1mo1m"));
        // Unit letters are case-insensitive: Y is a 365-day year and S is seconds.
        assertEquals(Duration.ofDays(365).plusSeconds(5), DurationParser.parseDuration("1Y 5S"));
    }

    @Test
    void rejectsTextThatIsNotAllDuration() {
        // Empty text, a number with no unit, an unknown unit x, trailing words and a unit placed
        // before its number all throw.
        for (String bad : new String[]{"", "10", "5x", "1d abc", "h1"}) {
            assertThrows(IllegalArgumentException.class, () -> DurationParser.parseDuration(bad), bad);
        }
    }

    @Test
    void formatsLongConciseAndLowAccuracy() {
        long seconds = DurationParser.parseDuration("1d2h3m4s").getSeconds();
        assertEquals("1 day 2 hours 3 minutes 4 seconds", DurationFormatter.LONG.format(seconds));
        assertEquals("1d 2h 3m 4s", DurationFormatter.CONCISE.format(seconds));
        assertEquals("1 day 2 hours", DurationFormatter.LONG_LOW_ACCURACY.format(seconds));
        assertEquals("0 seconds", DurationFormatter.LONG.format(0));
        // formatMillis drops the part below one second, so 999 ms formats as 0s.
        assertEquals("0s", DurationFormatter.CONCISE.formatMillis(999));
        // formatTime takes milliseconds: 3,601,000 ms is 3601 s, which is 1 hour and 1 second, and
        // the zero minutes are left out.
        assertEquals("1h 1s", Time.formatTime(3_601_000));
    }
}
