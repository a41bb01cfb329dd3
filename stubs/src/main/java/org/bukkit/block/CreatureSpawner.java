// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block;

import org.bukkit.entity.EntityType;

public interface CreatureSpawner extends BlockState {
    EntityType getSpawnedType();
    void setSpawnedType(EntityType creatureType);
    int getDelay();
    void setDelay(int delay);
}
