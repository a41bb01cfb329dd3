/*
 * Config file named database under the core plug-in. Its defaults are those from setupDefaults
 * plus a mysql.table entry holding the table name passed to the constructor.
 */
package net.syneren.common.database;

import net.syneren.common.Core;
import net.syneren.common.database.standalone.StandaloneDatabaseConfig;
import net.syneren.common.utils.config.SynerenConfig;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * database.yml in the plug-in's data folder: where the core's SQL database is.
 */
public class DatabaseConfig extends SynerenConfig implements StandaloneDatabaseConfig {

    private final String defaultTable;

    public DatabaseConfig(String defaultTable) {
        super(Core.getPlugin(), "database");
        this.defaultTable = defaultTable;
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The shared defaults go in first; the mysql.table default comes from this instance's
        // constructor argument.
        setupDefaults(file);
        file.addDefault("mysql.table", defaultTable);
    }
}
