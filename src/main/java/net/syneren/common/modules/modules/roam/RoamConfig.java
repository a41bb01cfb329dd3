/*
 * Adds a default roaming radius of 200 blocks to the module's config file when no radius key
 * exists yet.
 */
package net.syneren.common.modules.modules.roam;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class RoamConfig extends ModuleConfig {

    public RoamConfig(RoamModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("radius")) {
            file.addDefault("radius", 200);
        }
    }

}
