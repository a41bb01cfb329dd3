/*
 * Config named items that supplies the default material and display name for the next-page and
 * previous-page buttons.
 */
package net.syneren.common.utils.item;

import net.syneren.common.utils.config.SynerenConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ItemsConfig extends SynerenConfig {

    public ItemsConfig() {
        super("items");
        loadDefaultConfig();
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Defaults are added only when the whole section is absent, so a section the file already
        // has is left as it is.
        if (!file.contains("next-item")) {
            file.addDefault("next-item." + "material", "ARROW");
            file.addDefault("next-item." + "name", "&a&lNext Page &a▶");
        }
        if (!file.contains("previous-item")) {
            file.addDefault("previous-item." + "material", "ARROW");
            file.addDefault("previous-item." + "name", "&a◀ &a&lPrevious Page");
        }
    }
}
