/*
 * Puts the default confirm-items list into the module's config file, and only when that key is
 * absent.
 */
package net.syneren.common.modules.modules.dropconfirm.config;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class DropConfirmConfig extends ModuleConfig {
    public DropConfirmConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("confirm-items")) {
            // Entries are strings. DropConfirmSettings turns each one into a Material and skips
            // any that fail.
            file.addDefault("confirm-items", Arrays.asList("278", "257", "285", "270", "274"));
        }
    }
}
