package net.syneren.common.utils.entity;

import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import net.syneren.common.Core;
import net.minecraft.server.v1_8_R3.Entity;
import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityMetadata;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityTeleport;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntity;
import net.minecraft.server.v1_8_R3.PacketPlayOutSpawnEntityLiving;

import org.apache.commons.lang3.Validate;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class WrappedEntity<T extends Entity> {

    private final T entity;
    private final List<UUID> shownPlayers;

    /**
     * Creates a WrappedEntity instance.
     *
     * @param entity The {@link Entity} to be wrapped
     */
    public WrappedEntity(T entity) {
        // Copy-on-write lets the forEach loops in setCustomName and teleport iterate while show or
        // despawn change the list.
        shownPlayers = Lists.newCopyOnWriteArrayList();
        Validate.notNull(entity, "Entity cannot be null");
        this.entity = entity;
        // Forces the wrapped entity's valid flag to true for its whole lifetime here.
        entity.valid = true;
    }

    /**
     * Returns the live list, so callers' changes affect who receives updates.
     */
    public final List<UUID> getShownPlayers() {
        return shownPlayers;
    }

    /**
     * Updates the entity's custom name and sends the new metadata to all online viewers
     *
     * @param name the new custom name
     */
    public void setCustomName(String name) {
        entity.setCustomName(name);
        // The metadata packet is built once and sent to every viewer.
        PacketPlayOutEntityMetadata metadata = new PacketPlayOutEntityMetadata(entity.getId(), entity.getDataWatcher(), false);
        shownPlayers.forEach(uuid -> {
            // Viewers who are offline resolve to null and are skipped, but stay in the list.
            Player p = Bukkit.getServer().getPlayer(uuid);
            if (p != null) {
                sendPacket(p, metadata);
            }
        });
    }

    /**
     * Teleports the entity
     *
     * @param location target location
     */
    public void teleport(org.bukkit.Location location) {
        // Only the entity's position changes; viewers learn of it through the teleport packet
        // below.
        entity.setLocation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        PacketPlayOutEntityTeleport packet = new PacketPlayOutEntityTeleport(entity);
        getShownPlayers().forEach(uuid -> {
            Player p = Bukkit.getServer().getPlayer(uuid);
            if (p != null) {
                sendPacket(p, packet);
            }
        });
    }

    /**
     * Shows the entity to the specified player.
     *
     * @param player the player who should see the entity
     */
    public void show(Player player) {
        Object packet;
        // Living entities need the living spawn packet; other entities use the generic spawn
        // packet with data 0.
        if (entity instanceof EntityLiving) {
            packet = new PacketPlayOutSpawnEntityLiving((EntityLiving) entity);
        } else {
            packet = new PacketPlayOutSpawnEntity(entity, 0);
        }
        sendPacket(player, packet);
        // The UUID is added even if already present, so showing twice leaves a duplicate entry
        // that one despawn does not fully remove.
        shownPlayers.add(player.getUniqueId());
    }

    /**
     * Removes the entity from a player's view if it was shown to them
     *
     * @param player - the player to remove the entity from
     */
    public void despawn(Player player) {
        // The destroy packet is sent only when the player was recorded as a viewer.
        if (shownPlayers.remove(player.getUniqueId())) {
            PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(entity.getId());
            sendPacket(player, destroy);
        }
    }

    private void sendPacket(Player player, Object... packets) {
        // An empty packet list is ignored rather than forwarded.
        if (packets == null || packets.length < 1) {
            return;
        }
        Core.getCompatibilityAPI().sendPacket(player, packets);
    }

    /**
     * Type selects the setter: 0 for int, 1 for double, 2 for byte; any other value sets nothing.
     */
    private void modifyField(Object target, String fieldName, Object value, int type) {
        try {
            Field field = target.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);

            if (type == 0) {
                field.setInt(target, (Integer) value);
            } else if (type == 1) {
                field.setDouble(target, (Double) value);
            } else if (type == 2) {
                field.setByte(target, (Byte) value);
            }
        } catch (Exception e) {
            // Reflection failures, including a field declared only in a superclass, are printed
            // and otherwise ignored.
            e.printStackTrace();
        }
    }

    public T getEntity() {
        return entity;
    }
}
