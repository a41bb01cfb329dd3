/*
 * Seeds the module's config file with a default quest voucher item. It is a paper item with a gold
 * bold name, and its lore keeps the {quest}, {reqs} and {time} placeholders as literal text.
 */
package net.syneren.common.modules.modules.quests.config;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.quests.QuestsModule;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class QuestsModuleConfig extends ModuleConfig {

    public QuestsModuleConfig(QuestsModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The default is written only when no quest-voucher section exists, so an edited voucher
        // is left as it is.
        if (!file.contains("quest-voucher")) addItemToFile("quest-voucher.item", new ItemBuilder(Material.PAPER)
                .setName("&6&l{quest} Quest Voucher")
                .addLoreLines("&7Complete this quest to earn", "&7some amazing &drewards&7.", "", "&7Requirements:", "{reqs}", "", "&7Time to complete &d{time}", "", "&e► Right Click to start")
                .toConfigItem());
    }
}
