// Compile-only stand-in for the Minecraft 1.18/1.19 server's CraftBukkit CraftBlock; this server runs 1.8, so nothing calls it.
package org.bukkit.craftbukkit.v1_18_R2.block;

import net.minecraft.world.level.block.state.IBlockData;

public class CraftBlock {
    /**
     * Always throws, unlike CraftBukkit, which returns the block's server block data.
     */
    public IBlockData getNMS() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
