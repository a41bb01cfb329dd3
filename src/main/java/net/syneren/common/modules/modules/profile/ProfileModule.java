/*
 * Reads the profile menu's title, size and item list from config and registers the command that
 * shows them. ProfileCommand reads these values back through the getters each time it opens a
 * menu.
 */
package net.syneren.common.modules.modules.profile;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.config.ConfigItem;

import org.bukkit.configuration.ConfigurationSection;

public class ProfileModule extends CommonModule {

    private String menuTitle;
    private int menuSize;

    private final List<ConfigItem> items = new ArrayList<>();

    @Override
    public ModuleConfig setupConfig() {
        return new ProfileModuleConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerCommand(new ProfileCommand(this));
    }

    @Override
    public void loadConfig() {
        // Clearing first stops a reload from appending a second copy of every item.
        this.items.clear();
        this.menuTitle = getConfig().getString("menu.title");
        this.menuSize = getConfig().getInt("menu.size");

        ConfigurationSection configurationSection = getConfig().getConfigurationSection("menu.item");

        // Each direct child key under menu.item becomes one ConfigItem, read from that shared
        // section by its key.
        for (String key : configurationSection.getKeys(false))
            this.items.add(new ConfigItem(getConfig().getConfigurationSection("menu.item"), key));
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public int getMenuSize() {
        return menuSize;
    }

    public List<ConfigItem> getItems() {
        return items;
    }
}
