/*
 * Registers the adminchallenge command with a reload sub-command and a reset sub-command. Reset
 * calls the module handler's handleReset and then tells the sender that it succeeded.
 */
package net.syneren.common.modules.modules.challenges.commands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.challenges.ChallengeModule;

public class AdminChallengeCommand extends ModuleCommand<Member> {

    public AdminChallengeCommand(ChallengeModule module) {
        super("adminchallenge", module);

        registerReloadCommand();
        registerCommand(new SubCommand<Member>("reset", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // The success message is sent only after handleReset returns, so an exception
                // thrown there means the sender gets no message.
                module.getHandler().handleReset();

                sender.msg("&a&l(!)&a Successfully reset all active challenges.");
            }
        });
    }
}
