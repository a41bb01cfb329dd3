/*
 * Adds default config entries for this module: when no "noflyzone" or "flyzone" section exists,
 * each gets a default under the key "world" holding the single region name "spawn".
 */
package net.syneren.common.modules.modules.noflyzone;

import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class NoFlyZoneConfig extends ModuleConfig {

    NoFlyZoneConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.isConfigurationSection("noflyzone")) {
            file.addDefault("noflyzone.world", Collections.singletonList("spawn"));
        }
        if (!file.isConfigurationSection("flyzone")) {
            file.addDefault("flyzone.world", Collections.singletonList("spawn"));
        }
    }

}
