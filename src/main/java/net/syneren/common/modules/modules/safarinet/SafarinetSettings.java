/*
 * Holds the net's item template, read from the "item" entry of the "safarinets" section, and
 * reloads the module's messages. SafarinetModule.loadConfig calls load, and
 * SafarinetModule.getItem reads the template every time it builds a net.
 */
package net.syneren.common.modules.modules.safarinet;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.ConfigItem;

public class SafarinetSettings extends ModuleConfigSettings<SafarinetModule> {

    private ConfigItem item;

    public SafarinetSettings(SafarinetModule module) {
        super(module);
    }

    @Override
    public void load() {
        setItem(new ConfigItem(getConfig().getConfigurationSection("safarinets"), "item"));
        loadMessages();
    }

    public ConfigItem getItem() {
        return item;
    }

    public void setItem(ConfigItem item) {
        this.item = item;
    }
}
