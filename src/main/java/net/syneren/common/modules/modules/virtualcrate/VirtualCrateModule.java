/*
 * Module that, on enable, sets the static ENABLED flag and reads the force-virtual and
 * enable-withdraw settings from the configuration built by VirtualCrateConfig. Disabling clears
 * only the flag, so both settings keep their last values.
 */
package net.syneren.common.modules.modules.virtualcrate;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

public class VirtualCrateModule extends CommonModule {

    /**
     * Static, so code can check the module's state without an instance; the value is shared by
     * every instance.
     */
    public static boolean ENABLED = false;

    private boolean forceVirtual = false;
    private boolean enableWithdraw = false;

    @Override
    public ModuleConfig setupConfig() {
        return new VirtualCrateConfig(this);
    }

    @Override
    public void onEnable() {
        ENABLED = true;
        loadConfig();
    }

    @Override
    public void loadConfig() {
        // These fallbacks match the config defaults, so a missing key reads as off.
        forceVirtual = getConfig().getBoolean("settings.force-virtual", false);
        enableWithdraw = getConfig().getBoolean("settings.enable-withdraw", false);
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    public boolean isForceVirtual() {
        return forceVirtual;
    }

    public boolean isEnableWithdraw() {
        return enableWithdraw;
    }
}
