/*
 * Fills a map from region id to executor from each child of the "locations" section, turning every
 * string into a LazyLocation. load only adds or replaces entries, so an executor whose config
 * entry was removed survives a reload.
 */
package net.syneren.common.modules.modules.randomlocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.LazyLocation;

public class RandomLocationSettings extends ModuleConfigSettings<RandomLocationModule> {
    private final Map<String, RandomLocationExecutor> executors;

    public RandomLocationSettings(RandomLocationModule module) {
        super(module);
        this.executors = new HashMap<>();
    }

    @Override
    public void load() {
        for (String key : getConfig().getConfigurationSection("locations").getKeys(false)) {
            String path = "locations." + key + ".";
            String region = getConfig().getString(path + "region");

            List<String> locationsAsString = getConfig().getStringList(path + "locations");
            List<LazyLocation> locations = new ArrayList<>();
            for (String locationAsString : locationsAsString) {
                locations.add(LazyLocation.of(locationAsString));
            }
            getModule().log("Loaded " + locations.size() + " random locations for region " + region);
            // The map is keyed by the "region" value, not the section key. If two sections name
            // the same region, the later one replaces the earlier.
            executors.put(region, new RandomLocationExecutor(region, locations));
        }
    }

    public Map<String, RandomLocationExecutor> getExecutors() {
        return executors;
    }

}
