/*
 * Wires the MOTD feature together. On enable it builds MotdSettings from the module config and
 * loads it, then registers the join listener and the admin command. Both of those read the
 * settings back through getSettings.
 */
package net.syneren.common.modules.modules.motd;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

public class MotdModule extends CommonModule {

    private MotdSettings settings;

    @Override
    public ModuleConfig setupConfig() {
        return new MotdModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // Settings must be created and loaded before the listener and command are registered,
        // because both dereference them.
        settings = new MotdSettings(getConfig());
        settings.loadConfig();

        registerListener(new MotdListener(this));
        registerCommand(new AdminMotdModuleCommand(this));

        log("enabled");
    }

    /**
     * A module reload re-reads the settings built in onEnable.
     */
    @Override
    public void loadConfig() {
        // The null check covers a reload that arrives before onEnable has created the settings.
        if (settings != null) settings.loadConfig();
    }

    public void showModule(Member member) {
        settings.sendMotd(member);
    }

    public MotdSettings getSettings() {
        return settings;
    }
}
