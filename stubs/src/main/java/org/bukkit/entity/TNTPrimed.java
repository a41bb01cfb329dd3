// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface TNTPrimed extends Explosive {
    Entity getSource();
    void setSource(Entity source);
}
