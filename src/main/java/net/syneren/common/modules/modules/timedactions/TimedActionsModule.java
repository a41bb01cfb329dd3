/*
 * Manages timed actions. On enable it loads settings and every entry under the timedactions config
 * section, then registers the player and admin commands. Each reload rebuilds both the settings
 * object and the action list.
 */
package net.syneren.common.modules.modules.timedactions;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.timedactions.command.AdminTimedActionsCommand;
import net.syneren.common.modules.modules.timedactions.command.TimedActionsCommand;
import net.syneren.common.modules.modules.timedactions.config.TimedActionsConfig;
import net.syneren.common.modules.modules.timedactions.config.TimedActionsSettings;
import net.syneren.common.modules.modules.timedactions.data.TimedAction;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

public class TimedActionsModule extends Module {
    private final List<TimedAction> timedActions = new ArrayList<>();
    private TimedActionsSettings settings;

    @Override
    public ModuleConfig setupConfig() {
        return new TimedActionsConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();

        registerCommand(new TimedActionsCommand(this));
        registerCommand(new AdminTimedActionsCommand(this));

        log("enabled");
    }

    @Override
    public void onDisable() {
        log("disabled");
    }

    @Override
    public void loadConfig() {
        // A new settings object is made on each load, so a reference taken from getSettings before
        // a reload still points to the earlier one.
        settings = new TimedActionsSettings(this);
        settings.load();

        timedActions.clear();
        // Each child key loads on its own; an entry whose required config item is missing is
        // logged with its stack trace and skipped, so the rest still load and the logged count
        // includes only the entries that loaded.
        for (String index : getConfig().getConfigurationSection("timedactions").getKeys(false)) {
            try {
                TimedAction timedStat = TimedAction.load(this, getConfig().getConfigurationSection("timedactions." + index));
                timedActions.add(timedStat);
            } catch (ConfigItemNotFoundException e) {
                error(e.getMessage());
                e.printStackTrace();
            }
        }
        log("Loaded " + timedActions.size() + " timed actions.");
    }

    public TimedActionsSettings getSettings() {
        return settings;
    }
}
