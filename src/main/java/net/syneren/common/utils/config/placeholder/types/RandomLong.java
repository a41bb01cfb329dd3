/*
 * Produces the text of a value drawn by Chance.randomLong from a configured min and max.
 * setRequirements reads both as longs and must run first, as both fields start at zero.
 */
package net.syneren.common.utils.config.placeholder.types;

import net.syneren.common.utils.Chance;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.config.placeholder.PlaceholderType;

import org.bukkit.configuration.ConfigurationSection;

public class RandomLong implements PlaceholderType {

    private long min, max;

    @Override
    public String getTypeName() {
        return "randomlong";
    }

    @Override
    public boolean setRequirements(ConfigurationSection section) throws ConfigItemNotFoundException {
        // Missing either key returns false rather than throwing, so the caller raises the error
        // that names the type lacking its settings.
        if (!section.contains("min") || !section.contains("max")) {
            return false;
        }

        this.setMax(section.getLong("max"));
        this.setMin(section.getLong("min"));

        // Reject an inverted range
        if (this.min > this.max) {
            // Equal bounds pass, as with min 5 and max 5, while min 6 with max 5 throws here after
            // both fields have already been assigned.
            throw new ConfigItemNotFoundException("The min could not be larger than the max number.");
        }

        return true;
    }

    @Override
    public String getPlaceholderResult() {
        return String.valueOf(Chance.randomLong(this.min, this.max));
    }

    public long getMin() {
        return this.min;
    }

    public long getMax() {
        return this.max;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public void setMax(long max) {
        this.max = max;
    }
}
