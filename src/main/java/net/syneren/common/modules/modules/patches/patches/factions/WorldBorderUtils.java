package net.syneren.common.modules.modules.patches.patches.factions;

import net.syneren.common.hooks.factions.GeneralFactionsHook;

import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * Border checks for the world border patches; with inner set, the blocks on the border's edge count
 * as outside too.
 */
public class WorldBorderUtils {

    public static boolean isOutsideWorldBorder(Block block, boolean inner) {
        return isOutsideWorldBorder(block.getLocation(), inner);
    }

    public static boolean isOutsideWorldBorder(Location location, boolean inner) {
        if (GeneralFactionsHook.isOutsideWorldBorder(location)) {
            return true;
        }
        if (!inner) {
            return false;
        }
        // Only the four horizontal neighbours one block away are checked; diagonals and blocks
        // above or below are not.
        for (int[] offset : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            // Cloned because add changes the Location in place, which would move the caller's
            // location.
            if (GeneralFactionsHook.isOutsideWorldBorder(location.clone().add(offset[0], 0, offset[1]))) {
                return true;
            }
        }
        return false;
    }
}
