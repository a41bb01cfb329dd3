/*
 * Adds default values for the module's mysql connection and table settings to its configuration.
 */
package net.syneren.common.modules.modules.externalcurrencies;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ExternalCurrenciesModuleConfig extends ModuleConfig {

    public ExternalCurrenciesModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration fileConfiguration) {
        // Defaults are added only when no mysql section exists at all. If one exists, none are
        // added, and missing keys fall back to the defaults given where they are read.
        if(!fileConfiguration.isConfigurationSection("mysql")) {
            fileConfiguration.addDefault("mysql.use-grizzly-handler", false);
            fileConfiguration.addDefault("mysql.host", "localhost");
            fileConfiguration.addDefault("mysql.port", 3306);
            fileConfiguration.addDefault("mysql.database", "mc");
            fileConfiguration.addDefault("mysql.username", "mc");
            fileConfiguration.addDefault("mysql.password", "password");
            fileConfiguration.addDefault("mysql.table", "externalcurrencies_global");
        }

    }
}
