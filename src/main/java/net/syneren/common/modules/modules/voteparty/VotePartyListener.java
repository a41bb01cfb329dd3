/*
 * Turns Votifier vote events into vote party votes. It counts only votes for players online here
 * and hands the rest to the Polar verify path.
 */
package net.syneren.common.modules.modules.voteparty;

import com.vexsoftware.votifier.model.VotifierEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class VotePartyListener implements Listener {

	private final VoteParty voteParty;
	private Long lastReceived;

	public VotePartyListener(VoteParty voteParty) {
		this.voteParty = voteParty;
		lastReceived = System.currentTimeMillis();
	}

	@EventHandler
	public void onVotifierEvent(VotifierEvent e) {
		// Votes within 5000 ms of the last counted one, or of construction, are dropped.
		// lastReceived only moves when a vote is counted.
		if(System.currentTimeMillis() - lastReceived < 5000)
			return;

		final String username = e.getVote().getUsername();
		if(username == null || username.isEmpty()) return;

		if(Bukkit.getPlayer(username) == null) {
			if(voteParty.isUsingPolar())
				voteParty.tryVerify(username);
			return;
		}

		lastReceived = System.currentTimeMillis();

		voteParty.sendAnnouncement(Bukkit.getPlayer(username).getName(), false);
		// check is called here only when addVote returns true, since the Polar path already ran
		// it.
		if(voteParty.addVote())
			voteParty.check();
	}

}
