// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

import org.bukkit.block.BlockFace;

public interface Hanging extends Entity {
    boolean setFacingDirection(BlockFace face, boolean force);
    BlockFace getFacing();
}
