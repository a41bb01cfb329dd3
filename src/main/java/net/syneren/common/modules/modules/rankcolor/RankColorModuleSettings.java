/*
 * Loads the rank color module's settings from config. It rebuilds the list of colors from the keys
 * under colors, reads the menu and the locked and unlocked icon templates, and logs how many
 * colors were loaded. Lookup by key and the default color are both searches of that list. The
 * command and the member data read everything through these getters.
 */
package net.syneren.common.modules.modules.rankcolor;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.plugin.EssAPI;

public class RankColorModuleSettings extends ModuleConfigSettings<RankColorModule> {

    private final List<RankColor> rankColors = new ArrayList<>();
    private ConfigItem unlockedIcon;
    private ConfigItem lockedIcon;
    private RankColor defaultColor;

    public RankColorModuleSettings(RankColorModule module) {
        super(module);
    }

    @Override
    public void load() {

        // Clearing first keeps a repeated load from adding each color twice.
        rankColors.clear();
        loadMenu("menu");

        // getKeys(false) returns only the direct children, so each color name becomes one entry
        // and its fields are read as properties beneath it.
        for (String color : getConfig().getConfigurationSection("colors").getKeys(false)) {
            RankColor rankColor = new RankColor();
            rankColor.setKey(color);

            // general settings
            rankColor.setName(getConfig().getString("colors." + color + ".name"));

            rankColor.setRankColor(getConfig().getString("colors." + color + ".rank-color"));
            rankColor.setNameColor(getConfig().getString("colors." + color + ".name-color"));

            rankColor.setRankName(getConfig().getString("colors." + color + ".rank-name"));

            // gui settings

            rankColor.setSlot(getConfig().getInt("colors." + color + ".slot"));
            // The config key "default" maps to the standard flag, which getDefault searches for.
            rankColor.setStandard(getConfig().getBoolean("colors." + color + ".default"));

            // The command skips any color whose item here is null.
            rankColor.setMaterial(
                    EssAPI.getItemStack(getConfig().getString("colors." + color + ".material"))
            );

            rankColors.add(rankColor);
        }

        // load items
        unlockedIcon = new ConfigItem(getConfig().getConfigurationSection("menu"), "icon-unlocked");
        lockedIcon = new ConfigItem(getConfig().getConfigurationSection("menu"), "icon-locked");

        getModule().log("Loaded " + rankColors.size() + " rank colors.");


    }

    public RankColor getFromId(String id) {
        for (RankColor rankColor : rankColors) {
            // Keys match case-insensitively, so a saved id of RED finds the color keyed red, and
            // null is returned when nothing matches.
            if (rankColor.getKey().equalsIgnoreCase(id)) return rankColor;
        }
        return null;
    }

    public RankColor getDefault() {
        // The default is found once and then kept. If several colors are marked default, the last
        // one in the list wins; if none is, the result stays null and the search runs again on the
        // next call.
        if (defaultColor == null) {
            for (RankColor rankColor : rankColors) {
                if (rankColor.isStandard()) defaultColor = rankColor;
            }
        }
        return defaultColor;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<RankColor> getRankColors() {
        return rankColors;
    }

    public ConfigItem getUnlockedIcon() {
        return unlockedIcon;
    }

    public ConfigItem getLockedIcon() {
        return lockedIcon;
    }
}
