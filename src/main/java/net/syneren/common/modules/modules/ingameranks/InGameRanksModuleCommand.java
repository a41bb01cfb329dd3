/*
 * Builds the admin command for the in-game ranks module, registered as adminingameranks with three
 * aliases and carrying debug, reload and list subcommands bound to the module.
 */
package net.syneren.common.modules.modules.ingameranks;

import java.util.Arrays;

import net.syneren.common.commands.subcommands.ListSubCommand;
import net.syneren.common.modules.core.ModuleCommand;

public class InGameRanksModuleCommand extends ModuleCommand {
    public InGameRanksModuleCommand(IngameRanksModule module) {
        super("adminingameranks", module);
        this.setAliases(Arrays.asList("ingameranksadmin", "igradmin", "adminigr"));
        registerDebugCommand();
        registerReloadCommand();
        registerCommand(new ListSubCommand(this, module));
    }
}
