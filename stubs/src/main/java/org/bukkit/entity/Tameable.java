// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Tameable extends Entity {
    boolean isTamed();
    void setTamed(boolean tame);
    AnimalTamer getOwner();
    void setOwner(AnimalTamer tamer);
}
