/*
 * Supplies default config for the region-command module by seeding one example region with a
 * command list and a cooldown.
 */
package net.syneren.common.modules.modules.regioncommand;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class RegionCommandConfig extends ModuleConfig {

    public RegionCommandConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are added only when the whole regions section is missing, so the example never
        // appears next to a server's own regions.
        if (!file.contains("regions")) {
            file.addDefault("regions.example-world.example-region.commands", Arrays.asList("/wild", "/msg &d&lSee you later aligator"));
            // The delay is in milliseconds, matching RegionExecutor's cooldown; 5000 means five
            // seconds.
            file.addDefault("regions.example-world.example-region.delay", 5000L);
        }
    }
}
