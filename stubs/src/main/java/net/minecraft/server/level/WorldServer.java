// Compile-only stand-in for the Minecraft 1.18/1.19 server's server world; this server runs 1.8, so nothing calls it.
package net.minecraft.server.level;

import net.minecraft.core.BlockPosition;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.Block;

public class WorldServer extends World {
    public void a(BlockPosition position, Block block, int action, int parameter) {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
