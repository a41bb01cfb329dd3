/*
 * Runs the command cooldown module. On enable it loads settings, registers the admin command and
 * the command listener, logs, and then sets the static ENABLED flag, which onDisable clears. Each
 * loadConfig builds a fresh CommandSettings and fills it from this module, replacing the previous
 * object.
 */
package net.syneren.common.modules.modules.commandcooldown;

import net.syneren.common.core.Reloadable;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.commandcooldown.listeners.CommandListener;
import net.syneren.common.modules.modules.commandcooldown.settings.CommandSettings;

public class CommandCooldownModule extends CommonModule implements Reloadable {
    public static boolean ENABLED = false;
    private CommandSettings settings;

    @Override
    public ModuleConfig setupConfig() {
        return new CommandCooldownModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // Settings are loaded before the command and listener are registered, so getSettings is
        // already non-null when either of them first reads it.
        loadConfig();
        registerCommand(new CommandCooldownCommand(this));

        registerListener(new CommandListener(this));

        log("enabled");
        // The flag is set last, after every registration step in onEnable has run.
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        this.settings = new CommandSettings();
        settings.load(this);
    }

    public CommandSettings getSettings() {
        return settings;
    }
}
