// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Creeper extends Monster {
    boolean isPowered();
    void setPowered(boolean value);
    void ignite();
    void setMaxFuseTicks(int ticks);
}
