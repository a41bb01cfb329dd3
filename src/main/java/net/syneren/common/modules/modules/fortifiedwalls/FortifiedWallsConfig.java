/*
 * Supplies the default millisecond limits written to the module's config file, under the same keys
 * the module reads back in loadConfig.
 */
package net.syneren.common.modules.modules.fortifiedwalls;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class FortifiedWallsConfig extends ModuleConfig {
    public FortifiedWallsConfig(FortifiedWallsModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Each value is compared against the milliseconds since a chunk's last recorded TNT
        // explosion.
        file.addDefault("allowCannonsFor", 1000);
        file.addDefault("delayCannonsFor", 5000);
        file.addDefault("allowWallsFor", 2200);
        file.addDefault("delayWallsFor", 3200);
    }
}
