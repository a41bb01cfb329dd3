/*
 * Keeps the portal trap values read from the module config. The field initialisers match the
 * config defaults, so the getters return usable numbers before load runs.
 */
package net.syneren.common.modules.modules.portaltrap;

import java.util.HashSet;
import java.util.Set;

import net.syneren.common.modules.core.ModuleConfigSettings;

public class PortalTrapModuleSettings extends ModuleConfigSettings<PortalTrapModule> {

    private final Set<String> ignoredWorlds = new HashSet<>();
    private int stayCounter = 15;
    private int stayWaring = 5;
    private int autoEnabled = 15;

    public PortalTrapModuleSettings(PortalTrapModule module) {
        super(module);
    }

    @Override
    public void load() {
        // Clearing before adding keeps a reload from merging old and new world names. Missing keys
        // fall back to the same defaults that the config class registers.
        this.ignoredWorlds.clear();
        this.ignoredWorlds.addAll(this.config.getStringList("ignored-worlds"));
        this.stayCounter = this.config.getInt("stay-counter", 15);
        this.stayWaring = this.config.getInt("stay-warning", 5);
        this.autoEnabled = this.config.getInt("auto-enabled", 15);
    }

    public Set<String> getIgnoredWorlds() {
        return this.ignoredWorlds;
    }

    public int getStayCounter() {
        return this.stayCounter;
    }

    public int getStayWaring() {
        return this.stayWaring;
    }

    public int getAutoEnabled() {
        return this.autoEnabled;
    }
}
