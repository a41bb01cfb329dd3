/*
 * Seeds the vanish zone config with a default world-to-regions entry when no zone section exists
 * yet.
 */
package net.syneren.common.modules.modules.vanishzone;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class VanishZoneConfig extends ModuleConfig {

    public VanishZoneConfig(VanishZoneModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The default is added only when the whole section is absent. With the default,
        // VanishZoneSettings maps world "world" to region ids "spawn" and "warzone".
        if(!file.isConfigurationSection("vanishzone"))
            file.addDefault("vanishzone.world", Arrays.asList("spawn", "warzone"));
    }
}
