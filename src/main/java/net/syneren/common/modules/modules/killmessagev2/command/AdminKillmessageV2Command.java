/*
 * Admin command "adminkillmessages" (alias "adminkillmessage") offering the module's standard
 * reload and debug subcommands. It also offers a "test" subcommand that messages the sender the
 * JSON form of the item in their hand, built by FancyMessage.
 */
package net.syneren.common.modules.modules.killmessagev2.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.killmessagev2.KillmessageV2Module;
import net.syneren.common.utils.fanciful.FancyMessage;

public class AdminKillmessageV2Command extends ModuleCommand {

    public AdminKillmessageV2Command(KillmessageV2Module module) {
        super("adminkillmessages", module);
        addAliases("adminkillmessage");

        registerReloadCommand();
        registerDebugCommand();

        registerCommand(new SubCommand("test", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // The sender is cast to Member to read the held item.
                sender.msg(FancyMessage.convertItemStackToJson(((Member)sender).getItemInHand()));
            }
        });
    }
}
