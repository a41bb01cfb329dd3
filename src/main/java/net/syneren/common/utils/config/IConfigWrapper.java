package net.syneren.common.utils.config;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Owns a single FileConfiguration; SynerenConfig always goes through getConfig, so a reload may
 * replace the instance.
 */
public interface IConfigWrapper {

    FileConfiguration getConfig();

    void reloadConfig();

    void saveConfig();

}
