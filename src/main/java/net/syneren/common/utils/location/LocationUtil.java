package net.syneren.common.utils.location;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class LocationUtil {

    private static final int TARGET_RANGE = 100;

    /**
     * The location of the block the player looks at, or null when none is in range.
     */
    public static Location getTarget(Player player) {
        // A null set counts only air as see-through; with nothing hit, the air block at the range
        // end comes back, hence the air check.
        Block block = player.getTargetBlock((Set<Material>) null, TARGET_RANGE);
        if (block == null || block.getType() == Material.AIR) {
            return null;
        }
        return block.getLocation();
    }

    /**
     * Whether the position changed; turning the head alone does not count.
     */
    public static boolean hasMoved(Location from, Location to) {
        // Worlds are compared by reference, coordinates exactly, so any change of position counts.
        return from.getWorld() != to.getWorld() || from.getX() != to.getX() || from.getY() != to.getY() || from.getZ() != to.getZ();
    }
}
