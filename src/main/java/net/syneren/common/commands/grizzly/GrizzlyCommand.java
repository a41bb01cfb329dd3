/*
 * Defines the root "grizzly" command: it builds a sub-command executor named "grizzly" and
 * registers the version and server sub-commands on it.
 */
package net.syneren.common.commands.grizzly;

import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.grizzly.subcommands.Server;
import net.syneren.common.commands.grizzly.subcommands.Version;
import net.syneren.common.member.interfaces.Member;

public class GrizzlyCommand extends AbstractSubCommandExecutor<Member, SubCommand<Member>>
{
    public GrizzlyCommand() {
        super("grizzly");

        // Passing this makes the executor the PermissionBase handed to each sub-command's
        // constructor.
        registerCommand(new Version(this));
        registerCommand(new Server(this));
    }

    @Override
    public String getBasePermission() {
        return "grizzly.command.";
    }
}
