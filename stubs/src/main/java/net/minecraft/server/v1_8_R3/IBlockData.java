// Stand-in for the Minecraft 1.8.8 server's block state (block type and data value).
package net.minecraft.server.v1_8_R3;

public class IBlockData {
    private final Block block;
    private final int data;

    IBlockData(Block block, int data) {
        this.block = block;
        this.data = data;
    }

    public Block getBlock() {
        return block;
    }

    public int getData() {
        return data;
    }

    @Override
    public String toString() {
        return Block.getId(block) + ":" + data;
    }
}
