/*
 * Adds a default health modifier of 1.0 only when the file has no settings section; combat-tag
 * gets no file default and relies on the reader's fallback value.
 */
package net.syneren.common.modules.modules.dungeons;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class DungeonModuleConfig extends ModuleConfig {
    public DungeonModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if(!file.contains("settings")) {
            file.addDefault("settings.health-modifier", 1.0);
        }
    }
}
