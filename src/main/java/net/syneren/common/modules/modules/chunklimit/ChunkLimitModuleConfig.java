/*
 * Writes the default chest limit of 500 per chunk into the module's config file.
 */
package net.syneren.common.modules.modules.chunklimit;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ChunkLimitModuleConfig extends ModuleConfig {

    public ChunkLimitModuleConfig(ChunkLimitModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The default limit of 500 applies when the file does not set this key.
        file.addDefault("max-chests-per-chunk", 500);
    }

}
