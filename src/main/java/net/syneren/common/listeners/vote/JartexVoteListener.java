/*
 * Records each vote in the voter's stats. The vote total goes up by one, and the time of the vote
 * is stored as epoch milliseconds.
 */
package net.syneren.common.listeners.vote;

import java.math.BigDecimal;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.jartex.vote.events.PlayerVoteEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class JartexVoteListener implements Listener {

    @EventHandler
    public void onPlayerVote(PlayerVoteEvent event) {
        StatsMember member = Members.getMember(event.getPlayer(), StatsMember.class);
        // A voter with no StatsMember is skipped, so that vote is neither counted nor timed.
        if(member != null) {
            member.addStat(CommonStats.JARTEX_VOTES_TOTAL);
            member.setStat(CommonStats.LAST_VOTE, new BigDecimal(System.currentTimeMillis()));
        }
    }

}
