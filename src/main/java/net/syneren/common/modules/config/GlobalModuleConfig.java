/*
 * Presents one database-backed GlobalConfig to a module as a SynerenConfig named after the
 * lowercased module name. Reading returns the YAML parsed at load time, reloading reruns the
 * database load and reapplies the config through the module manager, and saving is refused with an
 * error logged to the module.
 */
package net.syneren.common.modules.config;

import net.syneren.common.Core;
import net.syneren.common.modules.core.Module;
import net.syneren.common.utils.config.SynerenConfig;
import net.syneren.common.utils.config.IConfigWrapper;

import org.bukkit.configuration.file.FileConfiguration;

public class GlobalModuleConfig extends SynerenConfig implements IModuleConfig {

    public GlobalModuleConfig(GlobalConfig globalConfig, Module module) {
        super(module.getName().toLowerCase(), new IConfigWrapper() {

            @Override
            public FileConfiguration getConfig() {
                return globalConfig.getFileConfiguration();
            }

            @Override
            public void reloadConfig() {
                // This reloads every global config from the database, not only this module's,
                // before the module manager reapplies it.
                Core.getGlobalConfigHandler().loadAllConfigsSync();
                Core.getModuleManager().tryToApplyGlobalConfig(module);
                module.log("Successfully reloaded global config for module: " + module.getName());
            }

            @Override
            public void saveConfig() {
                module.error("Cannot save global config " + globalConfig + " for module " + module);
            }
        });
    }
}
