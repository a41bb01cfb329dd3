// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Sheep extends Animals, org.bukkit.material.Colorable {
    void setSheared(boolean flag);
}
