// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.material.MaterialData;
import org.bukkit.metadata.Metadatable;

public interface BlockState extends Metadatable {
    Block getBlock();
    MaterialData getData();
    Material getType();
    int getTypeId();
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
    Chunk getChunk();
    void setData(MaterialData data);
    void setType(Material type);
    boolean update();
    boolean update(boolean force);
    boolean update(boolean force, boolean applyPhysics);
    byte getRawData();
    void setRawData(byte data);
}
