/*
 * Builds the zone map from the nightvisionzone config section and keeps it for the listener's
 * lookups; loadSettings clears and refills the same map each time.
 */
package net.syneren.common.modules.modules.nightvisionzone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.utils.config.Config;

public class NightVisionZoneSettings {

    private final Map<String, List<String>> zones = new HashMap<>();

    public void loadSettings(Config config) {
        zones.clear();

        // For each main node
        for (String worlds : config.getConfigurationSection("nightvisionzone").getKeys(false)) if (
                config.isConfigurationSection("nightvisionzone." + worlds)) for (String sub : config.getConfigurationSection("nightvisionzone." + worlds).getKeys(false)) {
            // A nested section gives keys joined by a dot, so nightvisionzone.a.b: [x] becomes key
            // "a.b", while a plain list such as nightvisionzone.world: [spawn, warzone] becomes
            // key "world".
            zones.put(worlds + "." + sub, config.getStringList("nightvisionzone." + worlds + "." + sub));
        } else zones.put(worlds, config.getStringList("nightvisionzone." + worlds));
    }

    /**
     * Returns the live map rather than a copy, so callers see later reloads.
     */
    public Map<String, List<String>> getZones() {
        return zones;
    }

}
