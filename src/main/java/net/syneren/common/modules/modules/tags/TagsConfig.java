/*
 * Supplies default values for the tags module's config file. Each block is guarded by a check for
 * its whole section, so once a gui or tags section exists none of that block's defaults are added.
 * The example tag therefore only appears when no tags section is present at all.
 */
package net.syneren.common.modules.modules.tags;

import net.syneren.common.Core;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.config.DummyItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class TagsConfig extends ModuleConfig {
    public TagsConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("gui")) {
            file.addDefault("gui.title", "Tags");
            file.addDefault("gui.rows", 3);
            file.addDefault("gui.select-lore", "&a&lClick here&a to select this tag");
            file.addDefault("gui.unselect-lore", "&c&lClick here&a to unselect this tag");
            // Both locked icons put {tag} in their names, which ChatTag fills with the tag text
            // when the member lacks the permission.
            addItemToFile("gui.locked-icon",
                    DummyItem.Builder()
                            .material("INK_SACK")
                            .name("&c&l{tag}")
                            .lore("&7You do not own this tag.", "&7You can find this tag in game."));

            // The store variant includes the store value read from Core at the time the defaults
            // are added.
            addItemToFile("gui.locked-icon-store",
                    DummyItem.Builder()
                            .material("INK_SACK")
                            .name("&c&l{tag}")
                            .lore("&7You do not own this tag.", "&7Purchase this tag today", "&7at &6" + Core.getType().getStore()));
        }

        if (!file.contains("tags")) {
            file.addDefault("tags.Autoclicker.tag", "&8[&cAutoClicker&8]");
            file.addDefault("tags.Autoclicker.permission", "grizzly.tag.autoclicker");
            file.addDefault("tags.Autoclicker.on-store", true);
            // Each tag needs tag, permission, on-store and icon keys under its own name, matching
            // what TagsModule.loadConfig reads.
            addItemToFile("tags.Autoclicker.icon",
                    new ItemBuilder(Material.DIAMOND_SWORD)
                            .setName("&a&lAuto Clicker Tag")
                            .setLore("&7This tag makes your", "&7cps go to 32, really.", "&7Just buy it on the store!")
                            .toConfigItem());
        }
    }
}
