/*
 * Registers the adminglowcolor command for the module, whose only setup is registerReloadCommand
 * from ModuleCommand.
 */
package net.syneren.common.modules.modules.glowcolor.command;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminGlowColorCommand extends ModuleCommand {

    public AdminGlowColorCommand(Module module) {
        super("adminglowcolor", module);
        registerReloadCommand();
    }

}
