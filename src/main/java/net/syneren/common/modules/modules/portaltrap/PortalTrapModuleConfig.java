/*
 * Registers default values for the portal trap keys: no ignored worlds, a 15 second countdown,
 * warnings from 5 seconds, and fire placed back after 15 seconds.
 */
package net.syneren.common.modules.modules.portaltrap;

import java.util.ArrayList;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class PortalTrapModuleConfig extends ModuleConfig {

    public PortalTrapModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("ignored-worlds", new ArrayList<>());
        file.addDefault("stay-counter", 15);
        file.addDefault("stay-warning", 5);
        file.addDefault("auto-enabled", 15);
    }
}
