// Compile-only stand-in for the Minecraft 1.18/1.19 server's block position; this server runs 1.8, so nothing calls it.
package net.minecraft.core;

public class BlockPosition {
    public BlockPosition(int x, int y, int z) {
    }
}
