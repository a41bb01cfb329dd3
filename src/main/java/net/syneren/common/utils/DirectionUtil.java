/*
 * Maps a player's yaw to one of four horizontal block faces.
 */
package net.syneren.common.utils;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

/**
 * DirectionUtil
 * Pretty simple util class to check general directions
 */
public class DirectionUtil {
	public static BlockFace checkDirection(Player player) {
		double facing = player.getLocation().getYaw();
		facing = facing % 360.0;
		facing = facing >= 0 ? facing : facing + 360;
		// Yaw is first normalised to 0–360, so yaw -90 becomes 270 and falls in the EAST range.
		if (facing <= 45 || facing > 315)
			return BlockFace.SOUTH;
		else if (facing > 45 && facing <= 135)
			return BlockFace.WEST;
		else if (facing > 135 && facing <= 225)
			return BlockFace.NORTH;
		else if (facing > 225 && facing <= 315)
			return BlockFace.EAST;
		else
			return BlockFace.NORTH;
	}
}
