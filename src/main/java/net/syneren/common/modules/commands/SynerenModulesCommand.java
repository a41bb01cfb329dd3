/*
 * Root command created with the name craftimodules that registers four subcommands: list modules,
 * reload one module, reload external modules, and reload global configs. Each subcommand receives
 * this executor as its PermissionBase.
 */
package net.syneren.common.modules.commands;

import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.commands.subcommands.ListSubcommand;
import net.syneren.common.modules.commands.subcommands.ReloadExternalCommand;
import net.syneren.common.modules.commands.subcommands.ReloadGlobalConfig;
import net.syneren.common.modules.commands.subcommands.ReloadSubcommand;

public class SynerenModulesCommand extends AbstractSubCommandExecutor<Member, SubCommand<Member>> {

    public SynerenModulesCommand() {
        super("craftimodules");

        registerCommand(
                new ListSubcommand(this),
                new ReloadSubcommand(this),
                new ReloadExternalCommand(this),
                new ReloadGlobalConfig(this)
        );
    }

    @Override
    public String getBasePermission() {
        // Gives the command name followed by .command., with the trailing dot included.
        return getName() + ".command.";
    }

}
