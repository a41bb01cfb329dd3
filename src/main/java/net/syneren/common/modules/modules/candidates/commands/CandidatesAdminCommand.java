/*
 * Admin command "candidatesadmin" for the candidates module, offering the shared reload and debug
 * subcommands plus two toggles, forceend and forcestart. Each toggle flips a static flag on
 * CandidatesModule and reports the new state to the sender.
 */
package net.syneren.common.modules.modules.candidates.commands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.candidates.CandidatesModule;

public class CandidatesAdminCommand extends ModuleCommand {
    public CandidatesAdminCommand(CandidatesModule module) {
        super("candidatesadmin", module);
        registerReloadCommand();
        registerDebugCommand();
        this.registerCommand(new SubCommand("forceend", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // The flag is static, so it is shared by all CandidatesModule instances; running
                // the subcommand twice returns it to its previous value.
                CandidatesModule.FORCE_END = !CandidatesModule.FORCE_END;
                sender.msg("Force end: " + (CandidatesModule.FORCE_END ? "enabled" : "disabled"));
            }
        });
        this.registerCommand(new SubCommand("forcestart", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                CandidatesModule.FORCE_START = !CandidatesModule.FORCE_START;
                sender.msg("Force start: " + (CandidatesModule.FORCE_START ? "enabled" : "disabled"));
            }
        });
    }
}
