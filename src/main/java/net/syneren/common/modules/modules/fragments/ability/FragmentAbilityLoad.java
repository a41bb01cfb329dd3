/*
 * Builds a fragment ability from a configuration section, throwing on invalid settings.
 */
package net.syneren.common.modules.modules.fragments.ability;

import org.bukkit.configuration.ConfigurationSection;

public interface FragmentAbilityLoad {

    FragmentAbility loadAbility(ConfigurationSection configurationSection) throws Exception;
}
