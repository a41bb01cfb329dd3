/*
 * Registers the admindiscord admin command for the Discord module, adding only its reload
 * subcommand.
 */
package net.syneren.common.modules.modules.discord;

import net.syneren.common.modules.core.ModuleCommand;

public class DiscordModuleCommand extends ModuleCommand {

    public DiscordModuleCommand(DiscordModule module) {
        super("admindiscord", module);
        registerReloadCommand();
    }

}
