// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {
    ProjectileSource getShooter();
    void setShooter(ProjectileSource source);//keep
    void setBounce(boolean doesBounce);
}
