/*
 * Sets the party's current vote count to a given whole number, then checks whether the party
 * should start. Missing or non-integer input is ignored without a message.
 */
package net.syneren.common.modules.modules.voteparty.cmds.subcommands;

import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.voteparty.VoteParty;
import net.syneren.common.modules.modules.voteparty.cmds.VotePartySubCommand;
import net.syneren.common.utils.Util;

public class Set extends VotePartySubCommand {

    private VoteParty vp;

    public Set(VoteParty vp) {
        super("set");
        this.vp = vp;
        // Only shown in the executor's usage and help lines.
        setArgs("<votes>");
    }

    @Override
    public boolean onCommand(Sender s, String label, String[] args) {
        // It returns true even without a value, so the executor prints no usage hint.
        if(args.length < 2) return true;

        String votes = args[1];

        // Input like "abc" or "5.5" fails isInteger and nothing changes. "10" sets the count to 10
        // and calls check.
        if(Util.isInteger(votes)) {
            vp.setCurrentVotes(Integer.parseInt(votes));
            vp.check();
        }

        return true;
    }
}
