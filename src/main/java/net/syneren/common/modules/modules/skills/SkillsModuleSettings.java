/*
 * Holds the skills settings read from the module config: the experience multiplier, GUI dummy
 * items, the back and level icons, the mcMMO-style flag, and each skill's enabled flag and icon.
 * loadSettings runs on each config load. It also sets the enabled state of every legacy skill and
 * adds enabled skills with an active part to TypedSkill.
 */
package net.syneren.common.modules.modules.skills;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.modules.modules.skills.entity.Skill;
import net.syneren.common.modules.modules.skills.entity.TypedSkill;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;

public class SkillsModuleSettings {
    /**
     * Holds one ConfigItem for each key under gui.dummy-items, in the order that getKeys returns
     * them.
     */
    private final List<ConfigItem> dummyItems = new ArrayList<>();

    private final Map<Skill, ConfigItem> skillIcon = new HashMap<>();

    private final Map<String, ConfigItem> levelIcon = new HashMap<>();

    private ConfigItem backItem;

    private boolean mcMMOStyle;

    private double expMultiplier = 1;

    public void loadSettings(Config config) {
        // Only dummyItems is cleared here. skillIcon and levelIcon are updated key by key, so
        // entries from an earlier load stay unless they are replaced.
        dummyItems.clear();

        // The default of 1 leaves experience gains unchanged in SkillsExperienceListener.
        this.expMultiplier = config.getDouble("settings.exp-multiplier", 1);

        if(config.contains("gui.dummy-items")) {
            for(String icons : config.getConfigurationSection("gui.dummy-items").getKeys(false)) {
                ConfigItem item = new ConfigItem(config.getConfigurationSection("gui.dummy-items"), icons);
                this.dummyItems.add(item);
            }
        }

        // The level icons are stored under "locked", "unlocked" and "next", and read from the
        // items keys level-locked, level-unlocked and level-next. When the items section is
        // missing, backItem keeps its earlier value, which is null on the first load.
        if(config.contains("items")) {
            backItem = new ConfigItem(config.getConfigurationSection("items"), "back");
            levelIcon.put("locked", new ConfigItem(config.getConfigurationSection("items"), "level-locked"));
            levelIcon.put("unlocked", new ConfigItem(config.getConfigurationSection("items"), "level-unlocked"));
            levelIcon.put("next", new ConfigItem(config.getConfigurationSection("items"), "level-next"));
        }

        setMcMMOStyle(config.getBoolean("settings.is-mcmmo-style", false));

        if(config.contains("skills")) {
            for(LegacyTypedSkill typedSkill : LegacyTypedSkill.CACHE) {
                // When the skills section exists, a skill with no enabled key counts as enabled.
                // When the section is missing, no skill's enabled state is changed.
                typedSkill.setEnabled(config.getBoolean("skills." + typedSkill.name() + ".enabled", true));

                // Only enabled skills with an active part are added to TypedSkill, which registers
                // them and feeds SkillStats and the join handler.
                if(typedSkill.isEnabled() && typedSkill.getActiveSkill() != null) {
                    TypedSkill.addSkill(typedSkill);
                }

                // An icon is stored only for skills whose section has an icon entry. Other skills
                // keep any icon from an earlier load.
                if(config.contains("skills." + typedSkill.name() + ".icon")) {
                    skillIcon.put(typedSkill, new ConfigItem(config.getConfigurationSection("skills." + typedSkill.name()), "icon"));
                }
            }
        }
    }


    public List<ConfigItem> getDummyItems() {
        return dummyItems;
    }

    public Map<Skill, ConfigItem> getSkillIcon() {
        return skillIcon;
    }

    public Map<String, ConfigItem> getLevelIcon() {
        return levelIcon;
    }

    public ConfigItem getBackItem() {
        return backItem;
    }

    public boolean isMcMMOStyle() {
        return mcMMOStyle;
    }

    public double getExpMultiplier() {
        return expMultiplier;
    }

    public void setBackItem(ConfigItem backItem) {
        this.backItem = backItem;
    }

    public void setMcMMOStyle(boolean mcMMOStyle) {
        this.mcMMOStyle = mcMMOStyle;
    }

    public void setExpMultiplier(double expMultiplier) {
        this.expMultiplier = expMultiplier;
    }
}
