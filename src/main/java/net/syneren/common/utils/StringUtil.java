package net.syneren.common.utils;

import java.util.Locale;

public class StringUtil {

    public static boolean startsWithIgnoreCase(String string, String prefix) {
        // A null argument or a prefix longer than the string counts as no match.
        if (string == null || prefix == null || string.length() < prefix.length()) {
            return false;
        }
        return string.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /**
     * Upper-cases the first letter of each word and lower-cases the rest, e.g. "DIAMOND sword"
     * gives "Diamond Sword".
     */
    public static String capitalizeFirstLetter(String string) {
        if (string == null || string.isEmpty()) {
            return string;
        }
        StringBuilder builder = new StringBuilder(string.length());
        boolean start = true;
        for (char c : string.toLowerCase(Locale.ROOT).toCharArray()) {
            builder.append(start ? Character.toUpperCase(c) : c);
            // Only whitespace starts a new word, so "a-b" gives "A-b".
            start = Character.isWhitespace(c);
        }
        return builder.toString();
    }

    /**
     * Replaces every character that is not a letter, digit, '-', '_' or '.' with '_'.
     */
    public static String getValidFileName(String name) {
        // Only ASCII letters pass, so an accented letter like "é" becomes '_' as well.
        return name.replaceAll("[^a-zA-Z0-9._-]", "_");
    }
}
