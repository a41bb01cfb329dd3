/*
 * Config hook whose addToFile writes nothing, so defaults come only from the fallback values
 * passed in loadConfig.
 */
package net.syneren.common.modules.modules.glowcolor;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class GlowColorModuleConfig extends ModuleConfig {
    public GlowColorModuleConfig(GlowColorModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {

    }

}
