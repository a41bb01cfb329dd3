/*
 * Supplies the wither limit config; addToFile writes no default keys and the module's loadConfig
 * reads none.
 */
package net.syneren.common.modules.modules.witherlimit;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class WitherLimitConfig extends ModuleConfig {
    public WitherLimitConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {

    }
}
