package net.syneren.common.modules.modules.leaderboards.holo;

import java.util.List;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * An interface which allows packet manipulation for holograms.
 */
public interface HoloAPI 
{
	
	/**
	 * Injects our PacketHandler.
	 */
	void injectHandler(Member member);
	
	/**
	 * Cleanly ejects our packethandler from a player.
	 */
	void ejectHandler(Player player);
	
	/**
	 * Creates a hologram at the given location with the given lines.
	 * 
	 * @param location
	 * @param lines
	 * @param callback
	 */
	IHologram createHolo(Location location, List<String> lines, HologramClickCallback callback);
}
