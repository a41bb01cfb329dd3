/*
 * Reads the module's config into plain fields that the rest of the module queries through getters.
 * load must run before the getters return configured values; the module calls it through
 * loadConfig during onEnable.
 */
package net.syneren.common.modules.modules.maildelivery;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.ConfigItem;

public class MailDeliveryModuleSettings extends ModuleConfigSettings<MailDeliveryModule> {

    private boolean useOrganized;

    private ConfigItem fromPlayers;
    private ConfigItem fromServer;
    private ConfigItem all;

    private boolean useExpire;

    public MailDeliveryModuleSettings(MailDeliveryModule module) {
        super(module);
    }

    @Override
    public void load() {
        loadMessages();
        // Bukkit's getBoolean yields false when the key is missing, so the organized menu is off
        // unless enabled explicitly.
        this.useOrganized = getConfig().getBoolean("settings.use-organized");
        // Controls the seven-day expiry that MailDeliveryModule applies to new deliveries and to
        // loaded ones stored with -1.
        this.useExpire = getConfig().getBoolean("settings.use-expire", false);
        // The three menu items are built only when the section exists; otherwise they keep their
        // previous values, which are null on the first load.
        if(getConfig().contains("organized-menu")) {
            this.fromPlayers = new ConfigItem(getConfig().getConfigurationSection("organized-menu"), "players");
            this.fromServer = new ConfigItem(getConfig().getConfigurationSection("organized-menu"), "server");
            this.all = new ConfigItem(getConfig().getConfigurationSection("organized-menu"), "all");
        }
    }

    public boolean isUseOrganized() {
        return useOrganized;
    }

    public ConfigItem getFromPlayers() {
        return fromPlayers;
    }

    public ConfigItem getFromServer() {
        return fromServer;
    }

    public ConfigItem getAll() {
        return all;
    }

    public boolean isUseExpire() {
        return useExpire;
    }
}
