// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

import org.bukkit.Material;

public interface FallingBlock extends Entity {
    Material getMaterial();
    byte getBlockData();
    boolean getDropItem();
    void setDropItem(boolean drop);
}
