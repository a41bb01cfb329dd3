/*
 * Adds an example entry under "locations" when that section is absent. It shows a region id and a
 * list of location strings in the form the settings loader passes to LazyLocation.of.
 */
package net.syneren.common.modules.modules.randomlocation;

import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class RandomLocationConfig extends ModuleConfig {
    public RandomLocationConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("locations")) {
            file.addDefault("locations.example.region","monkey-region");
            file.addDefault("locations.example.locations", Collections.singletonList("world,0,0,0,-10,-10"));
        }
    }
}
