/*
 * Carries out entity actions for this server version, mostly through the Bukkit and Paper API. It
 * reaches through Craft handles for direct teleports, pathfinding, the golem attack effect and a
 * hurt status packet sent to one player. Attributes are matched by enum name, and holograms are
 * built as Hologram_v1_19_R2 instances.
 */
package net.raldenix.compatibility.v1_19_R2;

import java.util.List;

import net.raldenix.compatibility.api.entity.Hologram;
import net.raldenix.compatibility.api.sub.EntityCompatibility;
import net.raldenix.compatibility.api.util.EntityAttribute;
import net.raldenix.compatibility.v1_19_R2.entity.Hologram_v1_19_R2;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityStatus;
import net.minecraft.world.entity.animal.EntityIronGolem;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftAmbient;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftIronGolem;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.jetbrains.annotations.NotNull;

public class EntityCompatibility_v1_19_R2 implements EntityCompatibility {

    @Override
    public void setTntSource(LivingEntity owner, @NotNull TNTPrimed tnt) {
        tnt.setSource(owner);
    }

    @Override
    public void forceTeleport(@NotNull Entity entity, @NotNull Location location) {
        // Cross-world moves are refused with IllegalArgumentException; for the same world,
        // position, yaw and pitch go straight to the handle.
        if (!entity.getWorld().equals(location.getWorld()))
            throw new IllegalArgumentException("Must be in the same world");

        ((CraftEntity) entity).getHandle().b(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    @Override
    public void setAi(@NotNull Entity entity, boolean ai) {
        // Non-living entities are left unchanged.
        if (entity instanceof LivingEntity livingEntity)
            livingEntity.setAI(ai);
    }

    @Override
    public void setSilent(@NotNull Entity entity, boolean silent) {
        entity.setSilent(silent);
    }

    @Override
    public void igniteCreeper(@NotNull Creeper creeper) {
        creeper.ignite();
    }

    @Override
    public void setCreeperMaxFuseTicks(@NotNull Creeper creeper, int ticks) {
        creeper.setMaxFuseTicks(ticks);
    }

    /**
     * Creature and Ambient each need their own Craft cast to reach the handle; both overloads pass
     * the target and speed the same way.
     */
    @Override
    public void navigate(@NotNull Creature entity, double x, double y, double z, double speed) {
        ((CraftCreature) entity).getHandle().B().a(x, y, z, speed);
    }

    @Override
    public void navigate(@NotNull Ambient entity, double x, double y, double z, double speed) {
        ((CraftAmbient) entity).getHandle().B().a(x, y, z, speed);
    }

    @Override
    public void setAttribute(@NotNull LivingEntity entity, @NotNull EntityAttribute attribute, double value) {
        // EntityAttribute is matched to Bukkit's Attribute by constant name, so a name with no
        // match throws IllegalArgumentException from valueOf; entities without that attribute are
        // left unchanged.
        AttributeInstance instance = entity.getAttribute(Attribute.valueOf(attribute.name()));
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }

    @Override
    public double getAttribute(@NotNull LivingEntity entity, @NotNull EntityAttribute attribute) {
        AttributeInstance instance = entity.getAttribute(Attribute.valueOf(attribute.name()));
        if (instance != null) {
            return instance.getBaseValue();
        }
        // 0 is returned both for a missing attribute and for a real base value of 0.
        return 0D;
    }

    @Override
    public void fakeDamage(@NotNull LivingEntity entity, boolean sound, Player player) {
        // With no player, the hurt effect and the sound reach everyone nearby through the world;
        // with a player, a status packet carrying HURT's data and the sound go to that player
        // alone.
        if (player == null) {
            if (sound && entity.getHurtSound() != null) {
                entity.getWorld().playSound(entity.getLocation(), entity.getHurtSound(), 1.0F, 1.0F);
            }
            entity.playEffect(EntityEffect.HURT);
        } else {
            PacketPlayOutEntityStatus packet = new PacketPlayOutEntityStatus(((CraftEntity) (entity)).getHandle(), EntityEffect.HURT.getData());
            ((CraftPlayer) player).getHandle().b.a((Packet<?>) packet);
            if (sound && entity.getHurtSound() != null) {
                player.playSound(entity.getLocation(), entity.getHurtSound(), 1.0F, 1.0F);
            }
        }
    }

    @Override
    public void ironGolemAttackEffect(@NotNull IronGolem golem) {
        EntityIronGolem nmsGolem = ((CraftIronGolem) golem).getHandle();
        nmsGolem.s.a(nmsGolem, (byte) 4);
    }

    @Override
    public Hologram createHologram(@NotNull Location location, @NotNull List<String> lines, double spacing) {
        return new Hologram_v1_19_R2(location, lines, spacing);
    }
}
