// Stand-in for PlaceholderAPI's static API: %identifier_params% and {identifier_params} filled by registered expansions.
package me.clip.placeholderapi;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.OfflinePlayer;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

public class PlaceholderAPI {

    private static final Pattern PERCENT = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Pattern BRACKET = Pattern.compile("\\{([^{}_]+)_([^{}]+)}");
    private static final Map<String, PlaceholderExpansion> EXPANSIONS = new ConcurrentHashMap<>();

    public static boolean registerExpansion(PlaceholderExpansion expansion) {
        return EXPANSIONS.putIfAbsent(expansion.getIdentifier().toLowerCase(Locale.ENGLISH), expansion) == null;
    }

    public static String setPlaceholders(OfflinePlayer player, String text) {
        return replace(PERCENT, player, text);
    }

    public static String setBracketPlaceholders(OfflinePlayer player, String text) {
        return replace(BRACKET, player, text);
    }

    private static String replace(Pattern pattern, OfflinePlayer player, String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = pattern.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            PlaceholderExpansion expansion = EXPANSIONS.get(matcher.group(1).toLowerCase(Locale.ENGLISH));
            String value = expansion == null ? null : expansion.onRequest(player, matcher.group(2));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value == null ? matcher.group() : value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
