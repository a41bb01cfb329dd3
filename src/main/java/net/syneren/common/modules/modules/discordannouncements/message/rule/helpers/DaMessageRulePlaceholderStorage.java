/*
 * Resolves placeholders through CommonPlaceholders and records each resolved value under the raw
 * placeholder text in the implementor's map, taking the placeholders either from scanned messages
 * or from a given list.
 */
package net.syneren.common.modules.modules.discordannouncements.message.rule.helpers;

import java.util.List;
import java.util.Map;

import net.syneren.common.placeholders.CommonPlaceholders;

public interface DaMessageRulePlaceholderStorage extends DaMessageRulePlaceholderFinder {

    Map<String, String> getStorage();

    default void insertIntoStorage(List<String> messages) {
        List<String> placeHolders = findPlaceHolders(messages);
        for (String placeHolder : placeHolders) {
            if (matches(placeHolder)) getStorage().put(placeHolder, CommonPlaceholders.replacePlaceholder(placeHolder));
        }
    }

    /**
     * Here matches is the only filter, since the list is not scanned; a repeated placeholder
     * overwrites its earlier entry.
     */
    default void insertIntoStoragePlaceholders(List<String> placeHolders) {
        for (String placeHolder : placeHolders) {
            if (matches(placeHolder)) getStorage().put(placeHolder, CommonPlaceholders.replacePlaceholder(placeHolder));
        }
    }

}
