/*
 * Supplies the spawner break cost module's config defaults, of which the module reads only the
 * "cost" value when it loads its config.
 */
package net.syneren.common.modules.modules.spawnerbreakcost;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SpawnerBreakCostConfig extends ModuleConfig {

    public SpawnerBreakCostConfig(Module module) {
        super(module);
    }

    /**
     * A "cost" value already set in the file takes precedence over this default when the module
     * reads it.
     */
    @Override
    public void addToFile(FileConfiguration file) {
        // Money taken for each spawner level a break removes.
        file.addDefault("cost", 10000.0);
    }
}
