// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Zombie extends Monster {
    boolean isBaby();
    void setBaby(boolean flag);
    void setVillager(boolean flag);
}
