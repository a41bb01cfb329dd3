/*
 * Enables Discord support. It registers the admin command, hooks the Polar listener only when
 * Polar is present, and sets the static ENABLED flag that onDisable clears.
 */
package net.syneren.common.modules.modules.discord;

import net.syneren.common.Core;
import net.syneren.common.modules.core.types.CommonModule;

public class DiscordModule extends CommonModule {

    /**
     * Static flag that can be read without a module instance; it is set once onEnable finishes and
     * cleared by onDisable.
     */
    public static boolean ENABLED = false;

    @Override
    public DiscordModuleConfig setupConfig() {
        return new DiscordModuleConfig(this);
    }

    @Override
    public void onEnable() {

        registerCommand(new DiscordModuleCommand(this));

        if(Core.getPolar() != null)
            new DiscordIncomingListener(this);

        log("enabled");

        ENABLED = true;
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }
}
