/*
 * Configuration for the Discord module that adds nothing beyond what ModuleConfig provides.
 */
package net.syneren.common.modules.modules.discord;

import net.syneren.common.modules.core.ModuleConfig;

public class DiscordModuleConfig extends ModuleConfig {

    public DiscordModuleConfig(DiscordModule module) {
        super(module);
    }

}
