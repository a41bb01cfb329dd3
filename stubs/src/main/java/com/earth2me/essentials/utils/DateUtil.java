// Stand-in for Essentials' date helpers.
package com.earth2me.essentials.utils;

public class DateUtil {

    /** The time from now until the given epoch millis, e.g. "1 hour 5 minutes 3 seconds"; "now" when none is left. */
    public static String formatDateDiff(long date) {
        long seconds = Math.abs(date - System.currentTimeMillis()) / 1000;
        long[] amounts = {seconds / 31536000, seconds / 2592000 % 12, seconds / 86400 % 30, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60};
        String[] names = {"year", "month", "day", "hour", "minute", "second"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < amounts.length; i++) {
            if (amounts[i] > 0) {
                sb.append(' ').append(amounts[i]).append(' ').append(names[i]).append(amounts[i] == 1 ? "" : "s");
            }
        }
        return sb.length() == 0 ? "now" : sb.toString().trim();
    }
}
