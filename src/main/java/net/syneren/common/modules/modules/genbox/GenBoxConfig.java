/*
 * Adds the module's defaults to its config: a max-amount of 5 and the look of the GenBox item.
 * Each is written only when its key is missing, so values already set are kept.
 */
package net.syneren.common.modules.modules.genbox;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class GenBoxConfig extends ModuleConfig {

    public GenBoxConfig(GenBoxModule module) {
        super(module);
    }


    @Override
    public void addToFile(FileConfiguration file) {
        // The parent's defaults go in first.
        super.addToFile(file);
        if(!this.contains("max-amount")) {
            this.addDefault("max-amount", 5);
        }
        if(!this.contains("genbox.item")) {
            this.addItemToFile("genbox.item", new ItemBuilder(Material.GOLD_BLOCK)
                    .setName("&e&lGenBox 3x3")
                    .addLoreLines("&7You can place down this GenBox", "&7on your Island.", "&7Place your GenBox and start", "&7minin.",
                            "", "&a&lRight Click&a to place")
                    .toConfigItem());
        }
    }
}
