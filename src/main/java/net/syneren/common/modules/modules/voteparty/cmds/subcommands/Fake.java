/*
 * Test subcommand that changes the vote party by hand: with no extra argument it adds one vote and
 * checks whether the party is due. "reset" clears the party, and any other single word is passed
 * to VoteParty as a verification attempt.
 */
package net.syneren.common.modules.modules.voteparty.cmds.subcommands;

import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.voteparty.VoteParty;
import net.syneren.common.modules.modules.voteparty.cmds.VotePartySubCommand;

public class Fake extends VotePartySubCommand {

    private VoteParty vp;

    public Fake(VoteParty vp) {
        super("fake");
        this.vp = vp;
    }

    @Override
    public boolean onCommand(Sender s, String label, String[] args) {
        // args[0] is "fake" itself, so exactly two args means one extra word. With three or more
        // args, the extra words are ignored and the code adds a plain vote.
        if(args.length == 2 && args[1].equalsIgnoreCase("reset")) {
            s.msg("VoteParty reset.");
            vp.reset();
            return true;
        } else if (args.length == 2 && !args[1].equalsIgnoreCase("reset")) {
            s.msg("Adding fake vote with " + args[1]);
            vp.tryVerify(args[1]);
            return true;
        }

        // check only runs when addVote reports success.
        if(vp.addVote())
            vp.check();

        s.msg("Added fake vote for VoteParty!");
        return true;
    }
}
