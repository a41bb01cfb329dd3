/*
 * Registers the passive command, listener and placeholder, and loads the list of worlds where
 * passive-mode protection applies.
 */
package net.syneren.common.modules.modules.passive;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

public class PassiveModule extends CommonModule {

    /**
     * Static flag set true on enable and false on disable.
     */
    public static boolean ENABLED;

    private List<String> allowedWorlds = new ArrayList<>();


    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerCommand(new PassiveCommand(this));
        registerListener(new PassiveListener(this));
        // The instance is not kept, because its constructor is what registers the placeholder.
        new PassivePlaceholders();
        ENABLED = true;
        log("enabled");

    }

    @Override
    public void loadConfig() {
        allowedWorlds = getConfig().getStringList("allowed-worlds");
    }

    @Override
    public void onDisable() {
        log("disabled");
        ENABLED = false;
    }

    /**
     * Exact, case-sensitive match on the world name, so a world not in allowed-worlds gets no
     * protection.
     */
    public boolean isWorldAllowed(Member member) {
        return this.allowedWorlds.contains(member.getWorld().getName());
    }
}
