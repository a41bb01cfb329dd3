package net.syneren.common.modules.modules.worldborder;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * One configured border: the world it belongs to, its centre and its size.
 */
@Getter
@Setter
public class WBInfo {

	private String worldName;
	private double x;
	private double z;
	private double size;

	/**
	 * Applies the centre and size to the world's border.
	 */
	public CreateResult create() {
		World world = Bukkit.getWorld(worldName);
		// Returns before any border is touched when the world is not loaded.
		if (world == null) {
			return CreateResult.WORLD_NOT_FOUND;
		}
		try {
			// The centre is set before the size; when setSize throws, the new centre stays and
			// ERROR is returned.
			world.getWorldBorder().setCenter(x, z);
			world.getWorldBorder().setSize(size);
			return CreateResult.SUCCESSFULLY;
		} catch (Exception e) {
			return CreateResult.ERROR;
		}
	}

	public enum CreateResult {
		SUCCESSFULLY, ERROR, WORLD_NOT_FOUND
	}
}
