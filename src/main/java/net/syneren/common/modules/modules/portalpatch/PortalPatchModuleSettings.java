/*
 * Holds the world-name to region-ID map that the creation listener reads, rebuilt from the regions
 * section on each load.
 */
package net.syneren.common.modules.modules.portalpatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.core.ModuleConfigSettings;

public class PortalPatchModuleSettings extends ModuleConfigSettings<PortalPatchModule> {

    private final Map<String, List<String>> regions = new HashMap<>();

    public PortalPatchModuleSettings(PortalPatchModule module) {
        super(module);
    }

    @Override
    public void load() {
        this.regions.clear();

        // Only direct children of regions are read, so regions.world: [spawn] becomes
        // {world=[spawn]}. Clearing first drops worlds that were removed from the file.
        for (String key : this.getConfig().getConfigurationSection("regions").getKeys(false)) {
            this.regions.put(key, this.getConfig().getStringList("regions." + key));
        }
    }

    public Map<String, List<String>> getRegions() {
        return this.regions;
    }
}
