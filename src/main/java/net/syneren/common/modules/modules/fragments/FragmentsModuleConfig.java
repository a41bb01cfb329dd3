/*
 * Supplies the default fragment tiers for the module's configuration file: bronze, silver and
 * gold, each with a numeric id, a name and the item's material, colour-coded display name and
 * lore.
 */
package net.syneren.common.modules.modules.fragments;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class FragmentsModuleConfig extends ModuleConfig {
    public FragmentsModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are added only when no fragments section exists yet, so once any tier is
        // configured none of these three are registered, even if some were removed.
        if (!file.contains("fragments")) {
            // Ids run 1, 2, 3 from bronze to gold; the ampersand sequences in display names and
            // lore are colour codes.
            file.addDefault("fragments.bronze.id", 1);
            file.addDefault("fragments.bronze.name", "Bronze");
            file.addDefault("fragments.bronze.item.material", "prismarineshard");
            file.addDefault("fragments.bronze.item.displayname", "&6Bronze Fragment");
            file.addDefault("fragments.bronze.item.lore", Arrays.asList("&fYou will need this special fragment", "&ffor buying and prestiging spawners!"));

            file.addDefault("fragments.silver.id", 2);
            file.addDefault("fragments.silver.name", "Silver");
            file.addDefault("fragments.silver.item.material", "prismarinecrystals");
            file.addDefault("fragments.silver.item.displayname", "&fSilver Fragment");
            file.addDefault("fragments.silver.item.lore", Arrays.asList("&fYou will need this special fragment", "&ffor buying and prestiging spawners!"));

            file.addDefault("fragments.gold.id", 3);
            file.addDefault("fragments.gold.name", "Gold");
            file.addDefault("fragments.gold.item.material", "netherstar");
            file.addDefault("fragments.gold.item.displayname", "&e&lGold Fragment");
            file.addDefault("fragments.gold.item.lore", Arrays.asList("&fYou will need this special fragment", "&ffor buying and prestiging spawners!"));
        }
    }
}
