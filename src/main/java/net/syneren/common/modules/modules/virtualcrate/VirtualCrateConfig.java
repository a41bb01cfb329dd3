/*
 * Supplies default settings for the virtual crate module: when the file has no settings section
 * yet, it adds force-virtual and enable-withdraw, both switched off.
 */
package net.syneren.common.modules.modules.virtualcrate;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class VirtualCrateConfig extends ModuleConfig {

    public VirtualCrateConfig(VirtualCrateModule crateModule) {
        super(crateModule);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if(!file.contains("settings")) {
            file.addDefault("settings.force-virtual", false);
            file.addDefault("settings.enable-withdraw", false);
        }
    }
}
