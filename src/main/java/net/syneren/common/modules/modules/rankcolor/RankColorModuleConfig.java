/*
 * Writes the default entries for the rank color module's config file: one sample color under
 * colors, and the menu title, size and two icon templates under menu. Each group is added only
 * when its top-level section is missing, so an existing colors or menu section gets no sample
 * entries. The keys written here are the ones the settings load reads back for each color and for
 * the menu icons.
 */
package net.syneren.common.modules.modules.rankcolor;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class RankColorModuleConfig extends ModuleConfig {

    public RankColorModuleConfig(RankColorModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // In the sample color, rank-color and name-color feed the {color-c1} and {color-c2}
        // placeholders. Slot 0 is a fixed slot, while -1 would mean the first free one, and
        // default true makes this color the fallback.
        if (!file.contains("colors")) {
            file.addDefault("colors.red.rank-color", "&4&l");
            file.addDefault("colors.red.name-color", "&c");
            file.addDefault("colors.red.name", "&cRed Rank Color");
            file.addDefault("colors.red.rank-name", "SkyMaster");
            file.addDefault("colors.red.material", "351:1");
            file.addDefault("colors.red.slot", 0);
            file.addDefault("colors.red.default", true);
        }

        if (!file.contains("menu")) {

            file.addDefault("menu.gui-title", "Select your rank color");
            file.addDefault("menu.gui-size", 4);

            // The template's material does not reach the menu, because each icon takes its color's
            // own item and only the name and lore from this template.
            addItemToFile(
                    "menu.icon-unlocked",
                    new ItemBuilder(
                            Material.STONE
                    ).setName("{color-name}")
                            .addLoreLines(
                                    "&7Spice up your rank with a new color.",
                                    "&7Color: {color-c1}{rank-name} {color-c2}{player}",
                                    "",
                                    "&aClick to select"
                            )
                    .toConfigItem()
            );

            // The store text is read from Core's type when the defaults are written, and it then
            // stays as fixed text in the file.
            addItemToFile(
                    "menu.icon-locked",
                    new ItemBuilder(
                            XMaterial.BARRIER
                    ).setName("{color-name}")
                            .addLoreLines(
                                    "&7Spice up your rank with a new color.",
                                    "&7Color: {color-c1}{rank-name} {color-c2}{player}",
                                    "",
                                    "&cUpgrade your rank at &6" + Core.getType().getStore() + "&c to use this."
                            )
                    .toConfigItem()
            );
        }
    }
}
