package net.syneren.common.core;

import net.syneren.common.modules.core.Module;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

import org.bukkit.configuration.ConfigurationSection;

/**
 * Builds an item of type ITEM from one config section, with MODULE supplying context for the
 * loading.
 */
public interface ConfigLoadable<ITEM extends Nameable, MODULE extends Module>
{
    /**
     * Method for loading the item with the given config.
     * @param module The module responsible for the loading of the item.
     * @param section The section of the object.
     */
    ITEM load(MODULE module, ConfigurationSection section) throws ConfigItemNotFoundException;



    /**
     * Throws an {@link ConfigItemNotFoundException} if the section does not contain the value.
     *
     * @param section The section that should contain a value.
     * @param value The value the section should contain.
     *
     * @throws ConfigItemNotFoundException If the section does not contain the value.
     */
    default void contain(ConfigurationSection section, String value) throws ConfigItemNotFoundException
    {
        // Only the key's presence is checked, not its type or value, so an entry present with the
        // wrong type still passes.
        if (! section.contains(value))
        {
            // The message names the implementing class and the section so a missing key can be
            // traced to its source.
            throw new ConfigItemNotFoundException(getClass().getName() + " " + section.getName() + " did not contain a " + value);
        }
    }

}
