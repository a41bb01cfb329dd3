/*
 * On each vote event, adds the configured vote reroll chance to the voter's global reroll chance,
 * so repeated votes stack. For example, a setting of 0.5 and two votes raise the chance by 1.0.
 * Nothing happens when the setting is 0 or below, or when the player has no CratesMember.
 */
package net.syneren.common.modules.modules.crates;

import lombok.AllArgsConstructor;

import net.syneren.common.member.Members;
import net.jartex.vote.events.PlayerVoteEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@AllArgsConstructor
public class CratesVoteListener implements Listener {

	private final CratesModule module;

	@EventHandler
	public void onVote(PlayerVoteEvent e) {
		if (module.getSettings().getVoteRerollChance() <= 0d) return;

		CratesMember cratesMember = Members.getMember((Entity) e.getPlayer(), CratesMember.class);
		if (cratesMember == null) return;

		cratesMember.getCratesMemberData()
				.setGlobalRerollChance(cratesMember.getCratesMemberData().getGlobalRerollChance() +
						module.getSettings().getVoteRerollChance());
	}

}
