/*
 * Base for duel subcommands: the sender-based entry narrows to a DuelsMember overload that
 * subclasses implement, and any other sender is told the command cannot run from console. A
 * subclass may override the sender entry instead to accept any sender.
 */
package net.syneren.common.modules.modules.duels.cmd;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.duels.DuelsMember;

public abstract class DuelsSubcommand extends SubCommand<DuelsMember> {

    /*
    Constructors
    */

    public DuelsSubcommand(String name, PermissionBase base) {
        super(name, base);
    }

    /*
    Command method
    */

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        if (sender instanceof DuelsMember) {
            this.onCommand((DuelsMember) sender, label, args);
        } else {
            sender.msg("Console cannot execute this command.");
        }
    }

    public abstract void onCommand(DuelsMember member, String label, String[] args);
}
