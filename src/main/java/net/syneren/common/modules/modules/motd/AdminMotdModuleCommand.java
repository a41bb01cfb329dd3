/*
 * Defines the "adminmotd" command for the MOTD module, with a reload subcommand and a "show"
 * subcommand that sends the configured join messages to whoever runs it.
 */
package net.syneren.common.modules.modules.motd;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminMotdModuleCommand extends ModuleCommand {

    public AdminMotdModuleCommand(MotdModule module) {
        super("adminmotd", module);

        registerReloadCommand();
        registerCommand(new SubCommand("show", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // A sender that is not a Member gets no output, because the MOTD is delivered
                // through a member's spigot chat API.
                if(sender instanceof Member) {
                    module.showModule((Member) sender);
                }
            }
        });
    }
}
