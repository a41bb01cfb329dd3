// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Slime extends LivingEntity {
    int getSize();
    void setSize(int sz);
}
