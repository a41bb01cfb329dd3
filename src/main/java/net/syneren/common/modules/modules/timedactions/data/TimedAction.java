/*
 * Holds one timed action read from config: its owning module, its section key and a required name.
 * load checks for the name first and throws when it is absent, so every action it returns has its
 * name set. Lombok's @Data generates the constructor for the two final fields, the getters, and a
 * setter for name only.
 */
package net.syneren.common.modules.modules.timedactions.data;

import lombok.Data;

import net.syneren.common.modules.modules.timedactions.TimedActionsModule;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

import org.bukkit.configuration.ConfigurationSection;

/**
 * One entry of the "timedactions" section, keyed by its section name.
 */
@Data
public class TimedAction {
    private final TimedActionsModule module;
    private final String key;
    private String name;

    public static TimedAction load(TimedActionsModule module, ConfigurationSection section) throws ConfigItemNotFoundException {
        if (!section.contains("name")) {
            throw new ConfigItemNotFoundException("Timed Action: " + section.getName() + " did not contain a name");
        }
        // The key is the config section's own name, not a value stored inside the section.
        TimedAction action = new TimedAction(module, section.getName());
        action.setName(section.getString("name"));
        return action;
    }
}
