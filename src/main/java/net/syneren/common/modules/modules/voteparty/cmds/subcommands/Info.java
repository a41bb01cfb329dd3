/*
 * Prints the party's current vote count and the number of votes needed, framed by blank lines. It
 * always returns true, so no usage line is shown.
 */
package net.syneren.common.modules.modules.voteparty.cmds.subcommands;

import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.voteparty.VoteParty;
import net.syneren.common.modules.modules.voteparty.cmds.VotePartySubCommand;

public class Info extends VotePartySubCommand {

    private VoteParty vp;

    public Info(VoteParty vp) {
        super("info");
        this.vp = vp;
    }

    @Override
    public boolean onCommand(Sender s, String label, String[] args) {

        s.msg("");
        s.msg("Current votes: " + vp.getCurrentVotes());
        s.msg("Needed votes: " + vp.getVotesNeeded());
        s.msg("");

        return true;
    }
}
