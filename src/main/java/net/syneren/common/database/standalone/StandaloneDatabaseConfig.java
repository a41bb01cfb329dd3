/*
 * Supplies fallback MySQL connection settings as defaults on a Bukkit configuration, through a
 * default method that every implementing class inherits.
 */
package net.syneren.common.database.standalone;

import org.bukkit.configuration.file.FileConfiguration;

public interface StandaloneDatabaseConfig {
    default void setupDefaults(final FileConfiguration config) {
        // When a "mysql" section already exists, every default is skipped, so keys missing from
        // that section get no fallback value.
        if (config.isConfigurationSection("mysql")) {
            return;
        }

        config.addDefault("mysql.host", "localhost");
        config.addDefault("mysql.port", 3306);
        config.addDefault("mysql.database", "mc");
        config.addDefault("mysql.username", "mc");
        config.addDefault("mysql.password", "password");
        config.addDefault("mysql.table", "table");
    }
}
