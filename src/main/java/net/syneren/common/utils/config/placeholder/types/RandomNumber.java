/*
 * Follows the same steps as RandomLong, but min and max are read as doubles and the result text
 * comes from Chance.randomInt given those doubles.
 */
package net.syneren.common.utils.config.placeholder.types;

import net.syneren.common.utils.Chance;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.config.placeholder.PlaceholderType;

import org.bukkit.configuration.ConfigurationSection;

public class RandomNumber implements PlaceholderType {

    /**
     * Both default to 0.0 until setRequirements assigns them.
     */
    private double min, max;

    @Override
    public String getTypeName() {
        return "randomnumber";
    }

    @Override
    public boolean setRequirements(ConfigurationSection section) throws ConfigItemNotFoundException {
        // Both keys must be present; a section with only max returns false, which
        // ConfigPlaceholder turns into an exception.
        if (!section.contains("min") || !section.contains("max")) {
            return false;
        }

        this.setMax(section.getDouble("max"));
        this.setMin(section.getDouble("min"));

        // Reject an inverted range
        if (this.min > this.max) {
            // For example, min 2.5 with max 1.0 throws, while min equal to max is accepted.
            throw new ConfigItemNotFoundException("The min could not be larger than the max number.");
        }

        return true;
    }

    @Override
    public String getPlaceholderResult() {
        return String.valueOf(Chance.randomInt(this.min, this.max));
    }

    public double getMin() {
        return this.min;
    }

    public double getMax() {
        return this.max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }


}
