package net.syneren.common.core;

/**
 * Implemented by items whose config entry names its type.
 */
public interface ConfigItemType
{
    // ------------------------------------------------------------------------------------------------------------------------- //
    // Methods for ConfigItemType
    // ------------------------------------------------------------------------------------------------------------------------- //

    /**
     * Returns the name of the configItemType for config.
     *
     * @return The config type name.
     */
    String getConfigType();
}
