/*
 * Loads the glow color menu layout from the module config and keeps it for the menu command.
 * onEnable registers the admin command, the player command and the join listener, then calls
 * loadConfig. loadConfig rebuilds the color entries and filler items into lists that
 * GlowColorCommand reads through the getters each time it opens a menu. Permission rules live in a
 * replaceable GlowColorModuleAPI, used both by getUnlocked and by the menu's click handler.
 */
package net.syneren.common.modules.modules.glowcolor;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.ServerModule;
import net.syneren.common.modules.modules.glowcolor.api.GlowColor;
import net.syneren.common.modules.modules.glowcolor.api.GlowColorModuleAPI;
import net.syneren.common.modules.modules.glowcolor.command.AdminGlowColorCommand;
import net.syneren.common.modules.modules.glowcolor.command.GlowColorCommand;
import net.syneren.common.utils.EnumUtil;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

import org.bukkit.configuration.ConfigurationSection;

public class GlowColorModule extends ServerModule {

    /**
     * Static flag shared by all instances; it becomes true only at the end of onEnable, after the
     * config has loaded.
     */
    public static boolean ENABLED = false;

    /**
     * Anonymous implementation that keeps every default method of the interface; setGlowModuleApi
     * can swap in one with other permission or item rules.
     */
    private GlowColorModuleAPI glowModuleApi = new GlowColorModuleAPI() {};

    private int rows;
    private String title;
    private final List<ConfigItem> dummyItems = Lists.newArrayList();
    private List<String> customItemLore = Lists.newArrayList();

    private final List<GlowColorConfigItem> colorConfigItems = Lists.newArrayList();

    @Override
    public ModuleConfig setupConfig() {
        return new GlowColorModuleConfig(this);
    }

    @Override
    public void onEnable() {
        registerCommand(new AdminGlowColorCommand(this));
        registerCommand(new GlowColorCommand(this));
        registerListener(new GlowColorListener());
        loadConfig();
        log("enabled");
        ENABLED = true;
    }

    @Override
    public void loadConfig() {
        Config config = getConfig();

        rows = config.getInt("menu.rows", 5);
        title = config.getString("menu.title", "Select your Glow Color");

        // Cleared first so a reload replaces the color entries instead of appending to them.
        colorConfigItems.clear();
        if(config.contains("menu.color-items")) {
            ConfigurationSection section = config.getConfigurationSection("menu.color-items");
            if(section != null) {
                for (String key : section.getKeys(false)) {
                    try {
                        // The path ends in a dot and is passed with a child key such as glow-color
                        // or item to the config helpers.
                        String path = "menu.color-items."+key+".";
                        GlowColorConfigItem glowColorConfigItem = new GlowColorConfigItem();
                        glowColorConfigItem.setConfigKey(key);

                        // Upper-cased with the root locale, so a config value of red is looked up
                        // as RED.
                        String configString = getConfigString(path, "glow-color").toUpperCase(Locale.ROOT);
                        GlowColor glowColor = EnumUtil.valueOf(GlowColor.class, configString);
                        // An unknown name is reported with the full list of constants; the catch
                        // below logs it and skips only this entry, so the next key still loads.
                        if(glowColor == null) {
                            throw new ConfigItemNotFoundException("cannot find glowColor "+configString+", available: "+Arrays.toString(GlowColor.values()));
                        }

                        glowColorConfigItem.setColor(glowColor);

                        ConfigItem item = getConfigItem(path, "item");
                        // A slot of 0 counts as missing, so a color entry cannot use the first
                        // slot and is skipped with an error.
                        if(item.getSlot() == 0) {
                            throw new ConfigItemNotFoundException("cannot find slot for "+path);
                        }
                        glowColorConfigItem.setConfigItem(item);
                        colorConfigItems.add(glowColorConfigItem);

                    } catch(ConfigItemNotFoundException ex) {
                        error(ex.getMessage());
                    }
                }
            }
        }

        dummyItems.clear();
        // Filler items under menu.items are loaded with no slot or color check.
        ConfigurationSection section = config.getConfigurationSection("menu.items");
        if(section != null) {
            for (String key : section.getKeys(false)) {
                ConfigItem configItem = new ConfigItem(section, key);
                dummyItems.add(configItem);
            }
        }


        // Only overwritten when the key is present; otherwise the list from the earlier load, or
        // the initial empty list, stays.
        if(config.contains("menu.custom-lore")) {
            customItemLore = config.getStringList("menu.custom-lore");
        }
        // The count covers filler items only, not color entries.
        log("Added "+dummyItems.size()+" GlowColor menu items");
    }

    @Override
    public void onDisable() {
        super.onDisable();
    }

    /**
     * Counts configured color entries whose color passes the API permission check. Two entries
     * with the same color count twice, and the fallback colors shown when no entries loaded are
     * never counted.
     */
    public int getUnlocked(Member member) {
        int unlocked = 0;
        for (GlowColorConfigItem glowColorConfigItem : this.colorConfigItems) {
            if(glowModuleApi.hasPermission(member, glowColorConfigItem.getColor())) {
                unlocked++;
            }
        }
        return unlocked;
    }

    public int getRows() {
        return rows;
    }

    public String getTitle() {
        return title;
    }

    public List<ConfigItem> getDummyItems() {
        return dummyItems;
    }

    public List<String> getCustomItemLore() {
        return customItemLore;
    }

    public List<GlowColorConfigItem> getColorConfigItems() {
        return colorConfigItems;
    }

    public GlowColorModuleAPI getGlowModuleApi() {
        return glowModuleApi;
    }

    public void setGlowModuleApi(GlowColorModuleAPI glowModuleApi) {
        this.glowModuleApi = glowModuleApi;
    }
}
