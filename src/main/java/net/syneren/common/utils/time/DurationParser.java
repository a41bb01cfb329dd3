package net.syneren.common.utils.time;

import java.time.Duration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads durations such as "1d12h", "30m" or "2w 3d": each part is a whole number with a unit of
 * y, mo, w, d, h, m or s.
 */
public class DurationParser {

    /**
     * mo is tried before m, so "2mo" reads as months, not as 2 minutes followed by a stray o.
     */
    private static final Pattern PART = Pattern.compile("(\\d+)\\s*(mo|y|w|d|h|m|s)");

    /**
     * @throws IllegalArgumentException when the text is not made of such parts
     */
    public static Duration parseDuration(String input) {
        // Spaces are removed first, so "2w 3d" matches as adjacent parts.
        String s = input.toLowerCase(Locale.ROOT).replace(" ", "");
        Matcher matcher = PART.matcher(s);
        Duration duration = Duration.ZERO;
        int end = 0;
        while (matcher.find()) {
            // Each part must start where the previous one ended. Any text between parts makes the
            // input invalid.
            if (matcher.start() != end) {
                throw new IllegalArgumentException("Invalid duration: " + input);
            }
            end = matcher.end();
            // Too many digits throw NumberFormatException, which is itself an
            // IllegalArgumentException.
            long amount = Long.parseLong(matcher.group(1));
            switch (matcher.group(2)) {
                case "y": duration = duration.plusDays(amount * 365); break;
                case "mo": duration = duration.plusDays(amount * 30); break;
                case "w": duration = duration.plusDays(amount * 7); break;
                case "d": duration = duration.plusDays(amount); break;
                case "h": duration = duration.plusHours(amount); break;
                case "m": duration = duration.plusMinutes(amount); break;
                default: duration = duration.plusSeconds(amount); break;
            }
        }
        // end 0 means nothing matched, so an empty string is refused. Trailing text is refused
        // too.
        if (end == 0 || end != s.length()) {
            throw new IllegalArgumentException("Invalid duration: " + input);
        }
        return duration;
    }
}
