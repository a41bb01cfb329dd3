/*
 * Wires the mob mastery feature together. On enable it sets the static ENABLED flag, creates the
 * settings, registers the kill listener and both commands, and then loads the configuration into
 * the settings.
 */
package net.syneren.common.modules.modules.mobmastery;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

public class MobMasteryModule extends CommonModule {

    public static boolean ENABLED = false;
    @Getter private MobMasterySettings settings;
    @Getter @Setter private MobMasteryPrestigeHook prestigeHook;

    @Override
    public ModuleConfig setupConfig() {
        return new MobMasteryConfig(this);
    }

    @Override
    public void onEnable() {
        ENABLED = true;
        // The settings must exist before loadConfig runs, because loadConfig calls
        // settings.load().
        settings = new MobMasterySettings(this);
        registerListener(new MobMasteryListener(this));
        registerCommand(new MobMasteryModuleCommand(this), new MobMasteryCommand());
        loadConfig();
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        settings.load();
    }

}
