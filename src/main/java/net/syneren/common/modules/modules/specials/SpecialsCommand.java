/*
 * Builds the adminspecials command with two subcommands. The list subcommand prints every
 * special's name and whether it is enabled, and the reload subcommand is bound to the module.
 */
package net.syneren.common.modules.modules.specials;

import net.syneren.common.commands.subcommands.ListSubCommand;
import net.syneren.common.commands.subcommands.ReloadSubCommand;
import net.syneren.common.modules.core.ModuleCommand;

public class SpecialsCommand extends ModuleCommand {

    public SpecialsCommand(SpecialsModule module) {
        super("adminspecials", module);

        ListSubCommand<SpecialsItem, ?> listSubCommand = new ListSubCommand<>(this, module);

        // Each listed special prints two lines: its name, then enabled in green or disabled in
        // red.
        listSubCommand.setMessage((sender, specialsItem) -> {
            sender.msg("&eSpecial: &f" + specialsItem.getName());
            sender.msg("&7► " + (specialsItem.isEnabled() ? "&a&lenabled" : "&c&ldisabled"));
        });

        registerCommand(listSubCommand);
        registerCommand(new ReloadSubCommand(this, module));
    }

}
