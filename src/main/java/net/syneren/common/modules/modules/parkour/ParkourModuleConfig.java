/*
 * Config holder for the parkour module; addToFile adds nothing, so courses come only from entries
 * already in the file.
 */
package net.syneren.common.modules.modules.parkour;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ParkourModuleConfig extends ModuleConfig {
    public ParkourModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {

    }
}
