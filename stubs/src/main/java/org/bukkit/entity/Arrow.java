// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Arrow extends Projectile {
    void setKnockbackStrength(int knockbackStrength);
    boolean isCritical();
    void setCritical(boolean critical);
}
