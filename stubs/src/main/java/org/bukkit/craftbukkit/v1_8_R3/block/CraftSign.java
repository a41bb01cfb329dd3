// Stands in for the Minecraft server's implementation (CraftBukkit): a sign block and its four lines.
package org.bukkit.craftbukkit.v1_8_R3.block;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;

public class CraftSign extends CraftBlockState implements Sign {
    private final String[] lines;

    public CraftSign(Block block) {
        super(block);
        lines = tile(() -> new String[] {"", "", "", ""}).clone();
    }

    public String[] getLines() { return lines; }
    public String getLine(int index) throws IndexOutOfBoundsException { return lines[index]; }
    public void setLine(int index, String line) throws IndexOutOfBoundsException { lines[index] = line; }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        boolean result = super.update(force, applyPhysics);
        if (result) world.setTile(x, y, z, lines.clone());
        return result;
    }
}
