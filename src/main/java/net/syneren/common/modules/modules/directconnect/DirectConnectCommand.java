/*
 * Registers the admin command admindirectconnect for the direct-connect module, adding only its
 * reload subcommand.
 */
package net.syneren.common.modules.modules.directconnect;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;

public class DirectConnectCommand extends ModuleCommand {

    public DirectConnectCommand(Module module) {
        super("admindirectconnect", module);
        registerReloadCommand();
    }

}
