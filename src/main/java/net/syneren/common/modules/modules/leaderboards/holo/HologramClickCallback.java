package net.syneren.common.modules.modules.leaderboards.holo;

import net.syneren.common.member.interfaces.Member;

/**
 * A basic callback used for when a hologram is clicked.
 */
public interface HologramClickCallback 
{
	/**
	 * Handles a click on a hologram.
	 */
	void handleClick(IHologram display, Member member);
}
