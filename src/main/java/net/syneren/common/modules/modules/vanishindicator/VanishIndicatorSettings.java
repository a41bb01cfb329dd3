/*
 * Holds the action-bar text for the vanish indicator. load replaces it with the config value at
 * "action-bar", which can be null; the module's task checks for null before sending.
 */
package net.syneren.common.modules.modules.vanishindicator;

import net.syneren.common.modules.core.ModuleConfigSettings;

public class VanishIndicatorSettings extends ModuleConfigSettings<VanishIndicatorModule> {

    private String actionBar;

    public VanishIndicatorSettings(VanishIndicatorModule module) {
        super(module);
    }

    @Override
    public void load() {
        // Rereads the value on each load, so a reload picks up edited text.
        setActionBar(getConfig().getString("action-bar"));
    }

    public String getActionBar() {
        return actionBar;
    }

    public void setActionBar(String actionBar) {
        this.actionBar = actionBar;
    }
}
