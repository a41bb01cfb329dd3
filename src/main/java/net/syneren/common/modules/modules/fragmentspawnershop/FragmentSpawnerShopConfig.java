/*
 * Seeds the spawner shop's default settings: the menu title and row count, a flag that turns off
 * the player shop command, one return button and two sample spawner entries. The dummy-item and
 * spawner groups are each added only when their section is not already present, so a server that
 * lists its own entries does not get the samples mixed in.
 */
package net.syneren.common.modules.modules.fragmentspawnershop;

import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class FragmentSpawnerShopConfig extends ModuleConfig {

    public FragmentSpawnerShopConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("gui")) {
            file.addDefault("gui.name", "Shop - Spawners");
            file.addDefault("gui.lines", 5);
        }
        file.addDefault("disable-shop", false);
        if (!file.contains("gui.dummy-items")) {
            file.addDefault("gui.dummy-items.1.material", "barrier");
            file.addDefault("gui.dummy-items.1.name", "&fBack to shop");
            file.addDefault("gui.dummy-items.1.lore", Collections.singletonList("&8Click here to return to main menu."));
            file.addDefault("gui.dummy-items.1.commands", Collections.singletonList("/shop"));
            file.addDefault("gui.dummy-items.1.slot", 44);
        }
        // Keys 1 and 2 are only labels. The module reads every child key under spawners, so
        // further entries may use any key.
        if (!file.contains("spawners")) {
            file.addDefault("spawners.1.type", "pig");
            file.addDefault("spawners.1.price", 50000D);
            file.addDefault("spawners.1.slot", 10);
            file.addDefault("spawners.1.fragment", 1);
            file.addDefault("spawners.1.fragments-needed", 0);
            file.addDefault("spawners.2.type", "cow");
            file.addDefault("spawners.2.price", 250000D);
            file.addDefault("spawners.2.slot", 11);
            file.addDefault("spawners.2.fragment", 1);
            file.addDefault("spawners.2.fragments-needed", 1);
        }
    }
}
