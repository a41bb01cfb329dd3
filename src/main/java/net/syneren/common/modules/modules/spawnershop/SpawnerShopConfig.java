/*
 * Registers default values for the spawner shop's config file and saves them: a global enabled
 * flag, a global unlock-again-after value, the GUI title and size, a back-button dummy item and
 * two sample spawner levels. The defaults go in through addDefault. Then copyDefaults followed by
 * saveConfig writes any missing keys into the stored file.
 */
package net.syneren.common.modules.modules.spawnershop;

import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SpawnerShopConfig extends ModuleConfig {
    public SpawnerShopConfig(Module module) {
        super(module);
    }

    @Override
    public void loadDefaultConfig() {
        FileConfiguration file = getFileConfiguration();
        defaultHeader();

        file.addDefault("enabled", false);
        file.addDefault("unlock-again-after", -1);

        // Each sample block is added only when its section is absent. A config that already
        // defines its own GUI or levels keeps exactly its own entries and does not get the sample
        // keys merged in.
        if (!file.contains("gui")) {
            file.addDefault("gui.name", "Shop - Spawners");
            file.addDefault("gui.lines", 5);
        }
        if (!file.contains("gui.dummy-items")) {
            file.addDefault("gui.dummy-items.1.item", "barrier");
            file.addDefault("gui.dummy-items.1.name", "&fBack to shop");
            file.addDefault("gui.dummy-items.1.lore", Collections.singletonList("&8Click here to return to main menu."));
            file.addDefault("gui.dummy-items.1.commands", Collections.singletonList("/shop"));
            file.addDefault("gui.dummy-items.1.slot", 44);
        }
        if (!file.contains("spawners")) {
            file.addDefault("spawners.levels.1.type", "pig");
            file.addDefault("spawners.levels.1.price", 50000d);
            file.addDefault("spawners.levels.1.slot", 10);
            file.addDefault("spawners.levels.1.rankup.money", 5000.0d);
            file.addDefault("spawners.levels.1.rankup.heads", 320);
            file.addDefault("spawners.levels.1.unlock-again-after", 50);

            file.addDefault("spawners.levels.2.type", "cow");
            file.addDefault("spawners.levels.2.price", 250000d);
            file.addDefault("spawners.levels.2.slot", 11);
            file.addDefault("spawners.levels.2.rankup.money", 7500.0d);
            file.addDefault("spawners.levels.2.rankup.heads", 640);
        }

        // Without copyDefaults(true), the defaults would only be used when reading, and saveConfig
        // would not write them to disk.
        file.options().copyDefaults(true);
        saveConfig();
    }
}
