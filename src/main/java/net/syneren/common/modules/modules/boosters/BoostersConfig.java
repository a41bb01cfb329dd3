/*
 * Adds default values to the boosters module's config file: the menu title and row count, the sort
 * button's material, name and lore, and three example booster entries with their menu slots.
 */
package net.syneren.common.modules.modules.boosters;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class BoostersConfig extends ModuleConfig {

    public BoostersConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // addDefault only fills in values; a value already set in the file takes precedence.
        file.addDefault("gui.title", "&8Boosters");
        file.addDefault("gui.rows", 3);
        file.addDefault("gui.sort-item.material", "HOPPER");
        file.addDefault("gui.sort-item.name", "&e&lSort Boosters");
        // The {current_sort} placeholder is meant for the current sort type's name.
        file.addDefault("gui.sort-item.lore", Arrays.asList(
                "&7Sorted by: &e{current_sort}",
                "",
                "&a&lClick &7to change the order"));

        // Examples are added only when the whole section is absent.
        if (!file.contains("boosters")) {
            file.addDefault("boosters.money.type", "Money");
            // Slots 11, 13 and 15 fall in the middle row of the default three-row, 27-slot menu.
            file.addDefault("boosters.money.slot", 11);
            file.addDefault("boosters.exp.type", "Exp");
            file.addDefault("boosters.exp.slot", 13);
            file.addDefault("boosters.mobcoins.type", "Mobcoins");
            file.addDefault("boosters.mobcoins.slot", 15);
        }
    }
}
