/*
 * Writes the default infinite block config.
 */
package net.syneren.common.modules.modules.infiniteblocks;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class InfiniteBlocksConfig extends ModuleConfig {

    public InfiniteBlocksConfig(InfiniteBlocksModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The obsidian example is added only when no blocks section exists, so a server's own
        // block list is left alone. It gives an icon and the block name used to look up the shop
        // item.
        if (!file.contains("blocks")) {
            addItemToFile("blocks.obsidian.icon", new ItemBuilder(Material.OBSIDIAN).setName("&6&lInfinite Obsidian").toConfigItem());
            file.addDefault("blocks.obsidian.block", "OBSIDIAN");
        }
    }
}
