/*
 * Registers defaults for the settings module's config: title, enabled flag, external-only filter,
 * the switch that skips the two toggle settings, and the custom menu switch.
 */
package net.syneren.common.member.settings;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class SettingsConfig extends ModuleConfig {
    public SettingsConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        file.addDefault("title", "Settings");
        file.addDefault("enabled", false);
        file.addDefault("external-only", false);
        file.addDefault("disable-essentials", false);
        if (!file.contains("custom-menu.enabled")) {
            file.addDefault("custom-menu.enabled", false);
        }
    }
}
