// Stand-in for the Minecraft 1.8.8 server's block type (one per legacy block id).
package net.minecraft.server.v1_8_R3;

import java.util.Random;

public class Block {
    private static final Block[] BLOCKS = new Block[4096];

    private final int id;

    private Block(int id) {
        this.id = id;
    }

    public static Block getById(int id) {
        if (BLOCKS[id] == null) BLOCKS[id] = new Block(id);
        return BLOCKS[id];
    }

    public static int getId(Block block) {
        return block.id;
    }

    /**
     * The block id in the low 12 bits, the data value above them.
     */
    public static IBlockData getByCombinedId(int combinedId) {
        return getById(combinedId & 4095).fromLegacyData(combinedId >> 12 & 15);
    }

    public IBlockData fromLegacyData(int data) {
        return new IBlockData(this, data);
    }

    /**
     * Items dropped when mined with the given fortune level: one, but ores that drop an item
     * (coal, lapis, diamond, emerald, quartz) multiply by a random fortune bonus.
     */
    public int getDropCount(int fortune, Random random) {
        // Lapis starts from one item here, unlike the 1.8 server's four to eight, before the
        // fortune multiplier is applied.
        if (fortune > 0 && (id == 16 || id == 21 || id == 56 || id == 129 || id == 153)) {
            return Math.max(0, random.nextInt(fortune + 2) - 1) + 1;
        }
        return 1;
    }
}
