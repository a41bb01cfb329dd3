/*
 * Adds config defaults for the no effect zone module. When no effects key exists, the effects list
 * gets JUMP; when the noeffectzone section is missing, a world entry gets spawn and warzone. The
 * two checks run independently of each other.
 */
package net.syneren.common.modules.modules.noeffectzone;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class NoEffectZoneConfig extends ModuleConfig {

    public NoEffectZoneConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("effects")) {
            file.addDefault("effects", Arrays.asList("JUMP"));
        }

        if (!file.isConfigurationSection("noeffectzone")) {
            file.addDefault("noeffectzone.world", Arrays.asList("spawn", "warzone"));
        }
    }

}
