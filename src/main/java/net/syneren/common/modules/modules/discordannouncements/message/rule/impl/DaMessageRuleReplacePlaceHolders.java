/*
 * Resolves every placeholder the format accepts on the configured line, or on every line when line
 * is negative, and returns a changed copy without touching the input list. With the default empty
 * format, each brace-delimited token is resolved.
 */
package net.syneren.common.modules.modules.discordannouncements.message.rule.impl;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.discordannouncements.message.rule.DaMessageRule;
import net.syneren.common.modules.modules.discordannouncements.message.rule.helpers.DaMessageRulePlaceholderFinder;
import net.syneren.common.placeholders.CommonPlaceholders;

import org.bukkit.configuration.ConfigurationSection;

public class DaMessageRuleReplacePlaceHolders extends DaMessageRule implements DaMessageRulePlaceholderFinder {

    private String placeHolderFormat = "";
    private int line = -1;

    public DaMessageRuleReplacePlaceHolders(String parentKey) { super(parentKey); }

    @Override
    public List<String> parseMessage(List<String> input) {
        List<String> copy = new ArrayList<>(input);
        for (int i = 0; i < copy.size(); i++) {
            // A non-negative line outside the list's range leaves every line unchanged.
            if (line >= 0) {
                if (line != i) {
                    continue;
                }
            }

            String message = copy.get(i);
            for (String placeHolder : findPlaceHolder(message)) {
                // String.replace swaps every occurrence of the token in the line, so a repeated
                // placeholder is already gone after its first pass.
                message = message.replace(placeHolder, CommonPlaceholders.replacePlaceholder(placeHolder));
            }
            copy.set(i, message);
        }
        return copy;
    }

    @Override
    public void serialize(ConfigurationSection section) {
        section.set("placeHolderFormat", placeHolderFormat);
        section.set("line", line);
    }

    @Override
    public void deserialize(ConfigurationSection section) {
        // An absent key resets the format to empty here rather than keeping the current value.
        placeHolderFormat = section.getString("placeHolderFormat", "");
        line = section.getInt("line", line);
    }

    @Override
    public String getPlaceHolderFormat() {
        return placeHolderFormat;
    }
}
