/*
 * A module counts as enabled only when its config sets "enabled" to true; a missing key means
 * false.
 */
package net.syneren.common.modules.config;

import net.syneren.common.utils.config.Config;

public interface IModuleConfig extends Config {
    default boolean isEnabled() {
        return getConfig().getBoolean("enabled", false);
    }
}
