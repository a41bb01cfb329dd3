/*
 * Reads the mine suit lore templates from the module configuration. load() reads the prefix first
 * and then puts it in front of the experience, level and progress templates, so the getters return
 * lines that already carry the prefix. The {type} and {data} placeholders are left for callers to
 * fill.
 */
package net.syneren.common.modules.modules.minesuit;

import net.syneren.common.modules.core.ModuleConfigSettings;

public class MineSuitSettings extends ModuleConfigSettings<MineSuitModule> {
    /** The MineSuit lore prefix */
    private String prefix;
    /** The MineSuit experience lore */
    private String experienceLore;
    /** The MineSuit level lore */
    private String levelLore;
    /** The MineSuit progress lore */
    private String progressLore;

    public MineSuitSettings(MineSuitModule module) {
        super(module);
    }

    @Override
    public void load() {
        // The prefix must be set before the other three lines, because each of them joins the
        // current prefix field to its template. With the defaults, the level lore becomes "&e◆
        // &7Level: &f{data}".
        setPrefix(getConfig().getString("settings.prefix", "&e◆ "));
        setExperienceLore(prefix + getConfig().getString("settings.exp", "&7{type} Found: &f{data}"));
        setLevelLore(prefix + getConfig().getString("settings.level", "&7Level: &f{data}"));
        setProgressLore(prefix + getConfig().getString("settings.progress", "&f{data}"));
    }

    public String getPrefix() {
        return prefix;
    }

    public String getExperienceLore() {
        return experienceLore;
    }

    public String getLevelLore() {
        return levelLore;
    }

    public String getProgressLore() {
        return progressLore;
    }

    /**
     * Changing the prefix after load() leaves the three stored lore strings as they are, since
     * they already contain the old prefix.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setExperienceLore(String experienceLore) {
        this.experienceLore = experienceLore;
    }

    public void setLevelLore(String levelLore) {
        this.levelLore = levelLore;
    }

    public void setProgressLore(String progressLore) {
        this.progressLore = progressLore;
    }
}
