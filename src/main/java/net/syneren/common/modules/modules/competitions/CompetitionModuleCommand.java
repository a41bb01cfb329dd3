/*
 * Registers the admincompetition command with a reload subcommand and a reset subcommand that runs
 * handleReset at once, paying rewards, zeroing progress and picking a new stat without moving the
 * scheduled reset time.
 */
package net.syneren.common.modules.modules.competitions;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class CompetitionModuleCommand extends ModuleCommand<Member> {

    public CompetitionModuleCommand(CompetitionModule module) {
        super("admincompetition", module);
        registerReloadCommand();
        registerCommand(new SubCommand("reset", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                module.handleReset();
            }
        });
    }

}
