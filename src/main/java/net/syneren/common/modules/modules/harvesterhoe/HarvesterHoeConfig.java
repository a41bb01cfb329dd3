/*
 * Writes the default harvester hoe entry into the module's config file, placing one hoe under the
 * "hoes.1" key the first time the module sets up its configuration.
 */
package net.syneren.common.modules.modules.harvesterhoe;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class HarvesterHoeConfig extends ModuleConfig {

    public HarvesterHoeConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are written only when no "hoes" section exists, so an edited file keeps its own
        // hoes; "using-levels" and "ability" are never written here, and the loader's own defaults
        // fill them in.
        if(!file.contains("hoes")){
            file.set("hoes.1.id", "1");
            file.set("hoes.1.name", "HarvesterHoe");
            file.set("hoes.1.auto-sell", false);
            file.set("hoes.1.auto-inventory", true);
            file.set("hoes.1.replace-back", false);
            file.set("hoes.1.item.material", "diamond_hoe");
            file.set("hoes.1.item.name", "&a&lHarvester Hoe");
            file.set("hoes.1.item.lore", Arrays.asList("&7Gets all the sugarcane from the block you hit to the highest.", "&7Puts sugancane directly into your inventory"));
        }
    }
}
