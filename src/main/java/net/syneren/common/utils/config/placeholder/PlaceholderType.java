/*
 * Placeholder kinds first read and check their settings through setRequirements, then produce
 * replacement text through getPlaceholderResult.
 */
package net.syneren.common.utils.config.placeholder;

import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

import org.bukkit.configuration.ConfigurationSection;

public interface PlaceholderType {

    String getTypeName();

    boolean setRequirements(ConfigurationSection section) throws ConfigItemNotFoundException;

    String getPlaceholderResult();
}
