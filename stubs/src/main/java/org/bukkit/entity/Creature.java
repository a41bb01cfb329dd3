// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface Creature extends LivingEntity {
    void setTarget(LivingEntity target);
    LivingEntity getTarget();
}
