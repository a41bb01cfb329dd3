// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

import org.bukkit.util.Vector;

public interface Fireball extends Projectile, Explosive {
    void setDirection(Vector direction);
    Vector getDirection();
}
