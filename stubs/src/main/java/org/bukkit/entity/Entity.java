// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, CommandSender {
    Location getLocation();
    Location getLocation(Location loc);
    void setVelocity(Vector velocity);
    Vector getVelocity();
    boolean isOnGround();
    World getWorld();
    boolean teleport(Location location);
    boolean teleport(Location location, TeleportCause cause);
    boolean teleport(Entity destination);
    boolean teleport(Entity destination, TeleportCause cause);
    List<Entity> getNearbyEntities(double x, double y, double z);
    int getEntityId();
    int getFireTicks();
    void setFireTicks(int ticks);
    void remove();
    boolean isDead();
    boolean isValid();
    Server getServer();
    Entity getPassenger();
    boolean setPassenger(Entity passenger);
    boolean isEmpty();
    float getFallDistance();
    void setFallDistance(float distance);
    void setLastDamageCause(EntityDamageEvent event);
    EntityDamageEvent getLastDamageCause();
    UUID getUniqueId();
    int getTicksLived();
    void playEffect(EntityEffect type);
    EntityType getType();
    boolean isInsideVehicle();
    Entity getVehicle();
    void setCustomName(String name);
    String getCustomName();
    /**
     * Only setters exist here; Bukkit also declares isCustomNameVisible, isSilent and hasGravity.
     */
    void setCustomNameVisible(boolean flag);
    void setSilent(boolean flag);
    void setGravity(boolean gravity);
}
