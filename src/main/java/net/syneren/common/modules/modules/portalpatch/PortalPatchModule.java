/*
 * Plugs the portal patch feature into the module framework. It supplies the config that writes
 * defaults and the settings that parse the region map, and on enable it registers one creation
 * listener, which it keeps so getListener can return it.
 */
package net.syneren.common.modules.modules.portalpatch;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.ModuleConfigSettings;

public class PortalPatchModule extends Module {

    private PortalCreationListener listener;

    public PortalPatchModule() {
    }

    @Override
    public ModuleConfig setupConfig() {
        return new PortalPatchModuleConfig(this);
    }

    @Override
    public void onEnable() {
        this.registerListener(this.listener = new PortalCreationListener(this));
    }

    @Override
    public ModuleConfigSettings<?> registerSettings() {
        return new PortalPatchModuleSettings(this);
    }

    /**
     * Returns null until onEnable has run.
     */
    public PortalCreationListener getListener() {
        return this.listener;
    }
}
