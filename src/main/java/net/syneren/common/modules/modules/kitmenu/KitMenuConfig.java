/*
 * Supplies kit menu defaults: a title and the menu-disable flag are always added, and a sample
 * "Starter" category in the "kit;material" list form is added only when neither "kits" nor
 * "main-kits" is a section.
 */
package net.syneren.common.modules.modules.kitmenu;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class KitMenuConfig extends ModuleConfig {

    public KitMenuConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("title", "Kit Menu");
        file.addDefault("disable-kits-menus", false);
        // A config that uses only main-kits also blocks the sample, so no unwanted category
        // appears.
        if(!file.isConfigurationSection("kits") && !file.isConfigurationSection("main-kits")) {
            file.addDefault("kits.Starter.material", "STONE_PICKAXE");
            file.addDefault("kits.Starter.slot", 1);
            file.addDefault("kits.Starter.kits", Arrays.asList("Starter;DIAMOND_SWORD", "PvP;IRON_CHESTPLATE", "Food;COOKED_BEEF"));
        }
    }
}
