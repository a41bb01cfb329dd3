/*
 * Holds the chunk-buster values read from the module's config: the buster item template, tier
 * count, countdown, and the confirm menu's title, size and yes/no icons. load() reads them all,
 * then loads the messages and sounds that the module looks up by key, such as "invalid-claims" and
 * "confirm-action".
 */
package net.syneren.common.modules.modules.chunkbuster;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;

public class ChunkBusterSettings extends ModuleConfigSettings<ChunkBusterModule> {

    private ConfigItem busterItem;

    private int maxTiers;
    private int countdown;

    private String menuTitle;
    private int menuLines;

    private ConfigItem yesItem;
    private ConfigItem noItem;

    public ChunkBusterSettings(ChunkBusterModule module) {
        super(module);
    }

    @Override
    public void load() {
        Config config = getConfig();

        // The item template comes from the "item" key under the "buster" section; its name and
        // lore may contain {tier}.
        setBusterItem(new ConfigItem(config.getConfigurationSection("buster"), "item"));

        // Clamped to at least 1, so a missing key or a 0 still allows tier 1; getInt returns 0 for
        // a missing path.
        setMaxTiers(Math.max(1, config.getInt("settings.max-tiers")));
        // Not clamped, so 0 or a negative value makes busting start on the countdown timer's first
        // run.
        setCountdown(config.getInt("settings.countdown"));

        setMenuTitle(config.getString("menu.title"));
        setMenuLines(config.getInt("menu.lines"));

        // Both icons come from the same "menu.icon" section under the keys "yes" and "no"; their
        // slots decide where the module places them.
        setYesItem(new ConfigItem(config.getConfigurationSection("menu.icon"), "yes"));
        setNoItem(new ConfigItem(config.getConfigurationSection("menu.icon"), "no"));

        // Runs after the fields are set.
        loadMessages();
        loadSounds();

    }

    public ConfigItem getBusterItem() {
        return busterItem;
    }

    public int getMaxTiers() {
        return maxTiers;
    }

    public int getCountdown() {
        return countdown;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public int getMenuLines() {
        return menuLines;
    }

    public ConfigItem getYesItem() {
        return yesItem;
    }

    public ConfigItem getNoItem() {
        return noItem;
    }

    public void setBusterItem(ConfigItem busterItem) {
        this.busterItem = busterItem;
    }

    public void setMaxTiers(int maxTiers) {
        this.maxTiers = maxTiers;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public void setMenuLines(int menuLines) {
        this.menuLines = menuLines;
    }

    public void setYesItem(ConfigItem yesItem) {
        this.yesItem = yesItem;
    }

    public void setNoItem(ConfigItem noItem) {
        this.noItem = noItem;
    }
}
