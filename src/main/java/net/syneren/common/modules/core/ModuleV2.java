/*
 * Module base with config handling switched off: there is no file configuration and no
 * ModuleConfig, and load and reload do nothing.
 */
package net.syneren.common.modules.core;

import org.bukkit.configuration.file.FileConfiguration;

public abstract class ModuleV2 extends Module {

    @Override
    public FileConfiguration getFileConfiguration() {
        return null;
    }

    @Override
    public void reloadConfig() {
        // Do nothing.
    }

    @Override
    public void loadConfig() {
        // Do nothing.
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public ModuleConfig setupConfig() {
        return null;
    }

}
