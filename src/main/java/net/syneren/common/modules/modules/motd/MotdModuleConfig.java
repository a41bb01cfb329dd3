/*
 * Module config for the MOTD that writes no default keys, so MotdSettings reads only what the file
 * already holds.
 */
package net.syneren.common.modules.modules.motd;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class MotdModuleConfig extends ModuleConfig {

    public MotdModuleConfig(Module parent) {
        super(parent);
    }

    /**
     * With nothing written, missing keys give an empty message list and a delay of zero.
     */
    @Override
    public void addToFile(FileConfiguration file) {

    }
}
