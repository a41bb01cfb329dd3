// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface WitherSkull extends Fireball {
    void setCharged(boolean charged);
    boolean isCharged();
}
