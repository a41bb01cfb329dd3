/*
 * Adds announce-killstreaks with a default of true when the config lacks it, so the module's
 * getBoolean lookup finds a value.
 */
package net.syneren.common.modules.modules.simplekillestreak;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SimpleKillStreakConfig extends ModuleConfig {

    public SimpleKillStreakConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if(!file.contains("announce-killstreaks"))
            file.addDefault("announce-killstreaks", true);
    }
}
