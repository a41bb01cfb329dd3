/*
 * Root command with a single sendmessage subcommand. Subcommand permissions build on the base
 * permission prefix returned below.
 */
package net.syneren.common.polar.grizzlypolar;

import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;

public class GrizzlyPolarCommand extends AbstractSubCommandExecutor<Member, SubCommand<Member>> {

    public GrizzlyPolarCommand() {
        super("grizzlypolar");

        // A registration failure is swallowed, leaving the command without its subcommand.
        try {
            registerCommand(new GrizzlyPolarSendMessageSub(this));
        } catch(Throwable e) { }
    }

    @Override
    public String getBasePermission() {
        return "raldenix.grizzlypolar.";
    }
}
