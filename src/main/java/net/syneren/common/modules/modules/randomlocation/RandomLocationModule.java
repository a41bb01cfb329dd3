/*
 * Wires the random-location feature: settings, the admin command, the region-enter listener and
 * the config load. saveLocations writes each executor back under its region id, then saves and
 * reloads the config file.
 */
package net.syneren.common.modules.modules.randomlocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.LazyLocation;

public class RandomLocationModule extends CommonModule {

    private RandomLocationSettings settings;

    @Override
    public ModuleConfig setupConfig() {
        return new RandomLocationConfig(this);
    }

    @Override
    public void onEnable() {
        // Settings must exist before the command and listener are built, because both read them
        // through getSettings.
        settings = new RandomLocationSettings(this);
        registerCommand(new RandomLocationCommand(this));
        registerListener(new RandomLocationListener(this));

        loadConfig();
    }

    @Override
    public void loadConfig() {
        settings.load();
    }

    public void saveLocations() {
        for (Map.Entry<String, RandomLocationExecutor> executorEntry : settings.getExecutors().entrySet()) {
            List<String> loc = new ArrayList<>();
            for (LazyLocation location : executorEntry.getValue().getLocations()) {
                loc.add(location.toString());
            }
            // Entries are keyed by region id. An entry loaded under a different key, such as
            // "example", stays in place, and a second entry is written next to it.
            getConfig().set("locations." + executorEntry.getKey() + ".region", executorEntry.getKey());
            getConfig().set("locations." + executorEntry.getKey() + ".locations", loc);
        }
        saveConfig();
        reloadConfig();
    }

    public RandomLocationSettings getSettings() {
        return settings;
    }
}
