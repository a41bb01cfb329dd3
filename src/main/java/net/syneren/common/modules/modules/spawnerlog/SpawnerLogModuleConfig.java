/*
 * Supplies default config values for the module: the table name, and the shop ids whose purchases
 * are logged.
 */
package net.syneren.common.modules.modules.spawnerlog;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SpawnerLogModuleConfig extends ModuleConfig {

    public SpawnerLogModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("table", "opfactions_spawners");
        // Compared against each shop's id in the purchase handler.
        file.addDefault("shops", Arrays.asList("spawner", "spawners"));
    }

}
