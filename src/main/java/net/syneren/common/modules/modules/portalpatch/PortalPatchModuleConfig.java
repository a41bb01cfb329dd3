/*
 * Seeds a default region list for the portal patch module.
 */
package net.syneren.common.modules.modules.portalpatch;

import java.util.Collections;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class PortalPatchModuleConfig extends ModuleConfig {

    public PortalPatchModuleConfig(PortalPatchModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The default is added only when the file has no regions key, so an existing region map is
        // not extended with the sample world entry.
        if (!file.contains("regions")) {
            file.addDefault("regions.world", Collections.singletonList("spawn"));
        }
    }
}
