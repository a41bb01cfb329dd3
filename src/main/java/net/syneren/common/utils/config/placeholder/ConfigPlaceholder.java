/*
 * Builds a named placeholder from a configuration section. The section's name becomes the token
 * key, and its "type" string, matched case-insensitively, picks an implementation that then reads
 * its own settings from the same section. Each failed step throws ConfigItemNotFoundException, so
 * a finished instance always holds a type whose requirements were set.
 */
package net.syneren.common.utils.config.placeholder;

import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.config.placeholder.types.RandomLong;
import net.syneren.common.utils.config.placeholder.types.RandomNumber;

import org.bukkit.configuration.ConfigurationSection;

public class ConfigPlaceholder {

    private final String index;
    private PlaceholderType placeholderType;

    public ConfigPlaceholder(ConfigurationSection section) throws ConfigItemNotFoundException {
        this.index = section.getName();
        String key = section.getString("type", null);
        if (key == null) {
            throw new ConfigItemNotFoundException("No placeholder type provided for " + section);
        }

        switch (key.toLowerCase()) {
            case "randomnumber":
                this.placeholderType = new RandomNumber();
                break;
            case "randomlong":
                this.placeholderType = new RandomLong();
                break;
        }

        // An unrecognised type leaves the field null, because the switch has no default branch.
        if (this.placeholderType == null) {
            throw new ConfigItemNotFoundException("Placeholder " + key + " does not exist.");
        }

        // A false return means the chosen type found its required keys missing.
        if (!placeholderType.setRequirements(section)) {
            throw new ConfigItemNotFoundException("Requirements for type " + placeholderType.getTypeName() + " not set in " + section);
        }
    }

    public String getPlaceholder() {
        // A section named roll yields the token {roll}.
        return "{" + index + "}";
    }

    public String getPlaceholderResult() {
        return this.placeholderType.getPlaceholderResult();
    }

    public String getIndex() {
        return this.index;
    }

    public PlaceholderType getPlaceholderType() {
        return this.placeholderType;
    }
}
