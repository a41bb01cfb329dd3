package net.syneren.common.modules.modules.nomobspawn;

import java.util.Collections;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Seeds the no mob spawn zones, keyed by world name with a list of region ids per world.
 */
public class NoMobSpawnConfig extends ModuleConfig {

    NoMobSpawnConfig(NoMobSpawnModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Seeded only while the section is missing, so a configured section never gains the
        // default "world" entry.
        if (!file.isConfigurationSection("nomobspawn")) {
            file.addDefault("nomobspawn.world", Collections.singletonList("spawn"));
        }
    }
}
