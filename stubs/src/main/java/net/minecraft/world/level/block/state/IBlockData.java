// Compile-only stand-in for the Minecraft 1.18/1.19 server's block state; this server runs 1.8, so nothing calls it.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class IBlockData {
    public Block b() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
