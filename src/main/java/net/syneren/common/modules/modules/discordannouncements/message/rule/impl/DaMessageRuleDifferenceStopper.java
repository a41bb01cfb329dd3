package net.syneren.common.modules.modules.discordannouncements.message.rule.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.discordannouncements.message.rule.DaMessageRule;
import net.syneren.common.modules.modules.discordannouncements.message.rule.helpers.DaMessageRulePlaceholderStorage;
import net.syneren.common.placeholders.CommonPlaceholders;

import org.bukkit.configuration.ConfigurationSection;

/**
 * This class is a rule that marks a message to be stopped when a placeholder
 * still has the same value as the last time the rule was applied.
 * In that case "$STOP_MESSAGE$" is appended to the placeholder instead of replacing it.
 * The line is the line where the placeholders are looked up, or every line if negative.
 */
public class DaMessageRuleDifferenceStopper extends DaMessageRule implements DaMessageRulePlaceholderStorage {

    private final Map<String, String> storage = new HashMap<>();
    private String placeHolderFormat = "\\{leaderboard_.*_name}";
    private int line = -1;

    public DaMessageRuleDifferenceStopper(String parentKey) { super(parentKey); }

    @Override
    public List<String> parseMessage(List<String> input) {


        // Works on a copy so the caller's list is left unchanged.
        List<String> copy = new ArrayList<>(input);
        for (int i = 0; i < copy.size(); i++) {
            // A negative line means every line is processed; otherwise only the line at that
            // index.
            if (line >= 0) {
                if (line != i) {
                    continue;
                }
            }


            String message = copy.get(i);
            for (String placeHolder : findPlaceHolder(message)) {
                String output = CommonPlaceholders.replacePlaceholder(placeHolder);
                if (getStorage().containsKey(placeHolder)) {
                    String old = getStorage().get(placeHolder);
                    if (old.equals(output)) {
                        // When the value is unchanged the placeholder is kept and the marker is
                        // appended to it instead of the value.
                        message = message.replace(placeHolder, placeHolder + "$STOP_MESSAGE$");
                    } else {
                        message = message.replace(placeHolder, output);
                    }
                } else {
                    // The first time a placeholder is seen it is always replaced, never marked.
                    message = message.replace(placeHolder, output);
                }
                // Stored after comparison, so the next call compares against this call's value.
                // This storage lives only in memory.
                getStorage().put(placeHolder, output);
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
        placeHolderFormat = section.getString("placeHolderFormat", placeHolderFormat);
        line = section.getInt("line", line);
    }

    @Override
    public Map<String, String> getStorage() {
        return storage;
    }

    @Override
    public String getPlaceHolderFormat() {
        return placeHolderFormat;
    }
}
