/*
 * Sets up the night vision zone feature. On enable it first loads the config into its one settings
 * object, then registers the admin command and the listener, which reads zones through
 * getSettings. A reload refills that same object in place, so the listener sees new zones without
 * being registered again.
 */
package net.syneren.common.modules.modules.nightvisionzone;

import net.syneren.common.modules.core.types.CommonModule;

public class NightVisionZoneModule extends CommonModule {

    private final NightVisionZoneSettings settings = new NightVisionZoneSettings();

    @Override
    public NightVisionZoneConfig setupConfig() {
        return new NightVisionZoneConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerCommand(new NightVisionZoneAdminCommand(this));
        registerListener(new NightVisionZoneListener(this));
    }

    @Override
    public void onDisable() {
    }

    @Override
    public void loadConfig() {
        settings.loadSettings(getConfig());
    }

    public NightVisionZoneSettings getSettings() {
        return settings;
    }

}
