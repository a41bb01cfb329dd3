/*
 * Config for the skull reward module; it adds nothing beyond ModuleConfig's defaults, so its
 * settings fall back to the values passed in the module's loadConfig.
 */
package net.syneren.common.modules.modules.skullreward;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SkullRewardConfig extends ModuleConfig {

    public SkullRewardConfig(SkullRewardModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        super.addToFile(file);
    }
}
