/*
 * Reads the physical shop settings into memory: lore templates keyed by format name, the three
 * navigation items under "items", and then the messages. PhysicalShopModule.getItemLore reads lore
 * from the map built here.
 */
package net.syneren.common.modules.modules.physicalshop.config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.physicalshop.PhysicalShopModule;
import net.syneren.common.utils.config.ConfigItem;

public class PhysicalShopSettings extends ModuleConfigSettings<PhysicalShopModule> {

    /**
     * The map is not cleared in load, so a later load overwrites keys still in the config but
     * keeps keys that were removed.
     */
    private Map<String, List<String>> itemLores = new HashMap<>();

    private ConfigItem goBackItem;
    private ConfigItem nextPageItem;
    private ConfigItem previousPageItem;

    public PhysicalShopSettings(PhysicalShopModule module) {
        super(module);
    }

    @Override
    public void load() {
        for (String type : getConfig().getConfigurationSection("shopItemLoreFormat").getKeys(false)) {
            itemLores.put(type, getConfig().getStringList("shopItemLoreFormat." + type));
        }

        // Each navigation item is read by key from the "items" section, which PhysicalShopConfig
        // fills with defaults when absent.
        this.goBackItem = new ConfigItem(getConfig().getConfigurationSection("items"), "goBack");
        this.nextPageItem = new ConfigItem(getConfig().getConfigurationSection("items"), "nextPage");
        this.previousPageItem = new ConfigItem(getConfig().getConfigurationSection("items"), "previousPage");

        loadMessages();
    }

    public Map<String, List<String>> getItemLores() {
        return itemLores;
    }

    public ConfigItem getGoBackItem() {
        return goBackItem;
    }

    public ConfigItem getNextPageItem() {
        return nextPageItem;
    }

    public ConfigItem getPreviousPageItem() {
        return previousPageItem;
    }
}
