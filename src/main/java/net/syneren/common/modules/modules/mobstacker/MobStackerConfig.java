/*
 * Writes the mob stacker's default settings, with the module off by default, and reloads the file.
 * The keys and default values match the fallbacks MobStacker.loadConfig uses when reading each
 * option.
 */
package net.syneren.common.modules.modules.mobstacker;

import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class MobStackerConfig extends ModuleConfig {
    public MobStackerConfig(Module module) {
        super(module);
    }

    @Override
    public void loadDefaultConfig() {
        FileConfiguration file = getFileConfiguration();

        defaultHeader();
        file.addDefault("enabled", false);

        file.addDefault("options.entityRemoveEvent", false);

        file.addDefault("options.extra-name", false);
        file.addDefault("options.split-different-levels", true);
        file.addDefault("options.extra-no-ai", false);
        file.addDefault("options.mob-multiplier", 1);
        file.addDefault("options.max-stack", 200);
        file.addDefault("options.blacklist", Collections.emptyList());
        // By default the spawn reason list holds a single entry, spawner, while the blacklist
        // starts empty.
        file.addDefault("options.spawnreason", Collections.singletonList("spawner"));


        file.addDefault("messages.mob-name", "&e&l{stacked}X &6&l{type}");
        file.addDefault("messages.mob-name-extra", "&7 LVL{level}");

        // copyDefaults puts any missing keys into the loaded configuration, saveConfig writes them
        // to the file, and reloadConfig then reads the saved file back.
        file.options().copyDefaults(true);
        saveConfig();
        reloadConfig();
    }
}
