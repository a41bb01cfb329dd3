/*
 * Player command "election", also reachable as "candidates" or "candidate", that opens the
 * module's candidate menu for the member.
 */
package net.syneren.common.modules.modules.candidates.commands;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.candidates.CandidatesModule;
import net.syneren.common.utils.Util;

public class CandidatesVotingCommand extends Command<Member> {
    private final CandidatesModule module;

    public CandidatesVotingCommand(CandidatesModule module) {
        super("election");
        this.module = module;
        this.setPermission(null);
        this.setAliases(Arrays.asList("candidates", "candidate"));
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // Any exception from building or opening the menu is caught here, so the player gets a
        // generic red error message and the stack trace goes to the console.
        try {
            module.getMenu().open(member);
        } catch (Exception e) {
            member.msg(Util.color("&cAn error occurred while performing this command."));
            e.printStackTrace();
        }
    }
}
