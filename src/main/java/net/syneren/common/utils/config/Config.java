/*
 * Declares a Bukkit configuration section that can also save, reload and load defaults, and
 * exposes its backing file and defaults.
 */
package net.syneren.common.utils.config;

import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public interface Config extends ConfigurationSection, ConfigHelper {


	void saveConfig();

	void reloadConfig();

	void loadDefaultConfig();

	FileConfiguration getConfig();

	Configuration getDefaults();
}
