/*
 * Wires the region-command feature together. Enabling loads the settings before registering the
 * admin command and the region listener, so executors exist before the first region event is
 * handled.
 */
package net.syneren.common.modules.modules.regioncommand;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

import org.bukkit.event.Listener;

public class RegionCommandModule extends CommonModule implements Listener {

    private final RegionCommandSettings settings = new RegionCommandSettings();

    @Override
    public ModuleConfig setupConfig() {
        return new RegionCommandConfig(this);
    }

    @Override
    public void onEnable() {
        // Load config
        loadConfig();
        // Command
        registerCommand(new RegionAdminCommand(this));
        // Listeners
        registerListener(new RegionCommandListener(this));
        log("enabled");
    }

    @Override
    public void loadConfig() {
        // Reloading rebuilds the same settings object, and the listener fetches settings on every
        // event, so it picks up changes without being registered again.
        settings.loadSettings(this, getConfig());
    }

    public RegionCommandSettings getSettings() {
        return settings;
    }
}
