/*
 * Config for the sound module; addToFile writes nothing, so no sound settings are added to the
 * module's file.
 */
package net.syneren.common.modules.modules.sound;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SoundModuleConfig extends ModuleConfig {

    public SoundModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
    }
}
