package net.syneren.common.modules.modules.leaderboards.holo;

import java.util.List;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;

/**
 * A hologram that is shown to and removed for each member separately, with a click callback.
 */
public interface IHologram 
{
	/**
	 * Displays the hologram to a member.
	 */
	void display(Member member);
	
	/**
	 * Destroys the current hologram.
	 */
	void destroy(Member member);
	
	/**
	 * @return The hologram location.
	 */
	Location getLocation();
	
	/**
	 * @return A callback which is triggered whenever
	 * the {@link IHologram} is clicked.
	 */
	HologramClickCallback getCallback();
	
	/**
	 * @return A list of all the hologram ids.
	 */
	List<Integer> getIds();
}
