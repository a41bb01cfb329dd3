/*
 * Admin command "adminkillmessages", with the alias "adminkillmessage", that carries the standard
 * reload and debug subcommands plus "test". The "test" subcommand converts the item in the
 * sender's hand to its JSON form and messages that text back to the sender.
 */
package net.syneren.common.modules.modules.killmessage.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.killmessage.KillmessageModule;
import net.syneren.common.utils.fanciful.FancyMessage;

public class AdminKillmessageCommand extends ModuleCommand {

    public AdminKillmessageCommand(KillmessageModule module) {
        super("adminkillmessages", module);
        addAliases("adminkillmessage");
        registerReloadCommand();
        registerDebugCommand();

        registerCommand(new SubCommand("test", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Precondition: the sender must be a Member, since it is cast to one to read the
                // held item.
                sender.msg(FancyMessage.convertItemStackToJson(((Member) sender).getItemInHand()));
            }
        });
    }
}
