/*
 * Collects brace-delimited placeholders from message lines, keeping only those that the
 * implementor's format regex accepts; a null or empty format accepts every one.
 */
package net.syneren.common.modules.modules.discordannouncements.message.rule.helpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public interface DaMessageRulePlaceholderFinder {

    /**
     * The lazy quantifier stops at the first closing brace, so "{a} x {b}" yields "{a}" and "{b}"
     * rather than one span.
     */
    String REGEX = "\\{.*?}";
    Pattern PATTERN = Pattern.compile(REGEX, Pattern.MULTILINE);

    default List<String> findPlaceHolder(String input) {
        List<String> placeHolders = new ArrayList<>();
        Matcher matcher = PATTERN.matcher(input);
        while (matcher.find()) {
            String match = matcher.group();
            if (matches(match)) placeHolders.add(match);
        }
        return placeHolders;
    }

    default List<String> findPlaceHolders(List<String> input) {
        // Results keep line order and repeated placeholders.
        return input.stream()
                .map(this::findPlaceHolder)
                .collect(Collectors.toList())
                .stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }

    String getPlaceHolderFormat();

    default boolean matches(String input) {
        String format = getPlaceHolderFormat();
        if (format == null || format.isEmpty()) return true;
        // The format is compiled on every call and tested with find, so it only has to occur
        // somewhere inside the placeholder, not match all of it.
        Pattern pattern = Pattern.compile(format, Pattern.MULTILINE);
        return pattern.matcher(input).find();
    }

}
