/*
 * Turns the Discord mute on and off through the static ENABLED flag, which the listener checks on
 * every chat or private-message command. Enabling registers the listener before setting the flag.
 */
package net.syneren.common.modules.modules.discordmute;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

public class DiscordMuteModule extends CommonModule {

    public static boolean ENABLED;

    @Override
    public ModuleConfig setupConfig() {
        return new DiscordMuteConfig(this);
    }

    @Override
    public void onEnable() {
        registerListener(new DiscordMuteListener(this));
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

}
