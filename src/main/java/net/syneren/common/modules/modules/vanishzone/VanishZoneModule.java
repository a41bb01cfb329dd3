/*
 * On enable, loads zone settings from the config, then registers the admin command and the region
 * listener. The settings object is made once in the constructor and refilled by loadConfig, so the
 * listener's view through getSettings stays current across reloads.
 */
package net.syneren.common.modules.modules.vanishzone;

import net.syneren.common.modules.core.types.CommonModule;

public class VanishZoneModule extends CommonModule {

    private final VanishZoneSettings settings;

    public VanishZoneModule() {
        settings = new VanishZoneSettings();
    }

    @Override
    public VanishZoneConfig setupConfig() {
        return new VanishZoneConfig(this);
    }

    @Override
    public void onEnable() {
        // Loading first means the listener sees the configured zones from its first event.
        loadConfig();
        registerCommand(new VanishZoneAdminCommand(this));
        registerListener(new VanishZoneListener(this));
    }

    @Override
    public void onDisable() {

    }

    @Override
    public void loadConfig() {
        // Refills the existing map in place rather than replacing the settings object.
        settings.loadSettings(getConfig());
    }

    public VanishZoneSettings getSettings() {
        return settings;
    }
}
