/*
 * Builds the "adminpatches" command with debug, reload and list subcommands; the list subcommand
 * prints each patch's name followed by a green enabled or red disabled line.
 */
package net.syneren.common.modules.modules.patches;

import net.syneren.common.commands.subcommands.ListSubCommand;
import net.syneren.common.modules.core.ModuleCommand;

public class PatchesCommand extends ModuleCommand {

    public PatchesCommand(PatchesModule module) {
        super("adminpatches", module);

        ListSubCommand<Patch, ?> listSubCommand = new ListSubCommand<>(this, module);
        listSubCommand.setMessage((sender, patch) -> {
            sender.msg("&ePatch: &f" + patch.getName());
            sender.msg("&7► " + (patch.isEnabled()?"&a&lenabled":"&c&ldisabled"));
        });

        this.registerDebugCommand();
        this.registerReloadCommand();
        this.registerCommand(listSubCommand);
    }
}
