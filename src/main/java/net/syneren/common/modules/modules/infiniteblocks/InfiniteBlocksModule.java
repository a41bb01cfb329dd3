/*
 * Loads the infinite block definitions from the blocks section of the config and shares the
 * resulting list with the admin command and the place listener. onEnable loads the config before
 * registering either of them, so the list is filled by the time they use it.
 */
package net.syneren.common.modules.modules.infiniteblocks;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.plugin.EssAPI;

public class InfiniteBlocksModule extends CommonModule {

    private final List<InfiniteBlock> infiniteBlocks = new ArrayList<>();

    @Override
    public ModuleConfig setupConfig() {
        return new InfiniteBlocksConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerCommand(new AdminInfiniteBlockCommand(this));
        registerListener(new InfiniteBlockListener(this));
    }

    @Override
    public void loadConfig() {
        // Clearing first lets a reload replace the list instead of appending duplicates.
        infiniteBlocks.clear();
        // Each key under blocks becomes one entry: the icon is built from its icon subsection, and
        // the shop item comes from the item name stored at its block path, read through EssAPI.
        for (String blocks : getConfig().getConfigurationSection("blocks").getKeys(false)) {
            infiniteBlocks.add(new InfiniteBlock(
                            blocks,
                            ItemBuilder.of(new ConfigItem(
                                    getConfig().getConfigurationSection("blocks." + blocks), "icon")
                            ).toItemStack(),
                            EssAPI.getItemStack(getConfig().getString("blocks." + blocks + ".block"))
                    )
            );
        }
        log("Loaded " + infiniteBlocks.size() + " infinite blocks");
    }

    public List<InfiniteBlock> getInfiniteBlocks() {
        return infiniteBlocks;
    }
}
