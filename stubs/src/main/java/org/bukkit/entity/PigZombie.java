// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface PigZombie extends Zombie {
    void setAnger(int level);
    void setAngry(boolean angry);
}
