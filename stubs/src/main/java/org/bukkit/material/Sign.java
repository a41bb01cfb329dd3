// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class Sign extends MaterialData {
    private static final BlockFace[] ROTATION = {BlockFace.SOUTH, BlockFace.SOUTH_SOUTH_WEST, BlockFace.SOUTH_WEST, BlockFace.WEST_SOUTH_WEST,
            BlockFace.WEST, BlockFace.WEST_NORTH_WEST, BlockFace.NORTH_WEST, BlockFace.NORTH_NORTH_WEST, BlockFace.NORTH,
            BlockFace.NORTH_NORTH_EAST, BlockFace.NORTH_EAST, BlockFace.EAST_NORTH_EAST, BlockFace.EAST, BlockFace.EAST_SOUTH_EAST,
            BlockFace.SOUTH_EAST, BlockFace.SOUTH_SOUTH_EAST};

    public Sign(Material type, byte data) { super(type, data); }

    public boolean isWallSign() { return getItemType() == Material.WALL_SIGN; }

    public BlockFace getAttachedFace() {
        if (!isWallSign()) return BlockFace.DOWN;
        switch (getData()) {
            case 2: return BlockFace.SOUTH;
            case 3: return BlockFace.NORTH;
            case 4: return BlockFace.EAST;
            case 5: return BlockFace.WEST;
            default: return null;
        }
    }

    public BlockFace getFacing() {
        if (!isWallSign()) return ROTATION[getData() & 0xF];
        BlockFace attached = getAttachedFace();
        // A wall sign whose data is not 2 to 5 gives null here, where Bukkit calls getOppositeFace
        // on the null attached face and throws.
        return attached == null ? null : attached.getOppositeFace();
    }
}
