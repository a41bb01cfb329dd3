// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block;

import java.util.Collection;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.Metadatable;

public interface Block extends Metadatable {
    byte getData();
    Block getRelative(int modX, int modY, int modZ);
    Block getRelative(BlockFace face);
    Block getRelative(BlockFace face, int distance);
    Material getType();
    int getTypeId();
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Location getLocation(Location loc);
    Chunk getChunk();
    void setData(byte data);
    void setData(byte data, boolean applyPhysics);
    void setType(Material type);
    void setType(Material type, boolean applyPhysics);
    boolean setTypeIdAndData(int type, byte data, boolean applyPhysics);
    BlockFace getFace(Block block);
    BlockState getState();
    boolean isEmpty();
    boolean isLiquid();
    boolean breakNaturally();
    boolean breakNaturally(ItemStack tool);
    Collection<ItemStack> getDrops();
    Collection<ItemStack> getDrops(ItemStack tool);
    BlockData getBlockData();
    void setBlockData(BlockData data);
}
