/*
 * Seeds default night vision zones: when the config has no nightvisionzone section, it adds a
 * world entry listing the regions spawn and warzone.
 */
package net.syneren.common.modules.modules.nightvisionzone;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class NightVisionZoneConfig extends ModuleConfig {

    public NightVisionZoneConfig(NightVisionZoneModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Add nightvision zones if the config section does not exist.
        if (!file.isConfigurationSection("nightvisionzone")) {
            file.addDefault("nightvisionzone.world", Arrays.asList("spawn", "warzone"));
        }
    }

}
