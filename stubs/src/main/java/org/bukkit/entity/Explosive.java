// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Explosive extends Entity {
    void setYield(float yield);
    void setIsIncendiary(boolean isIncendiary);
}
