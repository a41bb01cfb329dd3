// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

public interface ExperienceOrb extends Entity {
    int getExperience();
    void setExperience(int value);
}
