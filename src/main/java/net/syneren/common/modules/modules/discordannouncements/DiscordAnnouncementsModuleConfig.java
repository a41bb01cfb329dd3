/*
 * Settings holder for the module that adds nothing beyond the base ModuleConfig.
 */
package net.syneren.common.modules.modules.discordannouncements;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

public class DiscordAnnouncementsModuleConfig extends ModuleConfig {

    public DiscordAnnouncementsModuleConfig(Module module) {
        super(module);
    }
}
