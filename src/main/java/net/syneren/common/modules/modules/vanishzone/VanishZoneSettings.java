/*
 * Maps each world name under the "vanishzone" section to its list of region ids, which the
 * listener checks on region entry and exit.
 */
package net.syneren.common.modules.modules.vanishzone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.utils.config.Config;

public class VanishZoneSettings {

    private final Map<String, List<String>> zones;

    public VanishZoneSettings() {
        this.zones = new HashMap<>();
    }

    public void loadSettings(Config config) {
        // Cleared first so worlds removed from the config drop out on reload.
        zones.clear();

        for (String worlds : config.getConfigurationSection("vanishzone").getKeys(false)) {
            // Example: key "world" reads "vanishzone.world", giving the list [spawn, warzone] for
            // that world.
            zones.put(worlds, config.getStringList("vanishzone." + worlds));
        }
    }

    public Map<String, List<String>> getZones() {
        return zones;
    }
}
