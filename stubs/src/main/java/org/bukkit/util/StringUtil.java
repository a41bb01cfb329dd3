// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.util;

import java.util.Collection;

public final class StringUtil {
    private StringUtil() {
    }

    public static <T extends Collection<? super String>> T copyPartialMatches(String token, Iterable<String> originals, T collection) {
        // Only the token is checked here; Bukkit also rejects a null originals or collection.
        if (token == null) throw new IllegalArgumentException("Search token cannot be null");
        for (String string : originals) {
            if (startsWithIgnoreCase(string, token)) collection.add(string);
        }
        return collection;
    }

    public static boolean startsWithIgnoreCase(String string, String prefix) {
        if (string == null || prefix == null) throw new NullPointerException("Cannot check a null string for a match");
        if (string.length() < prefix.length()) return false;
        return string.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
