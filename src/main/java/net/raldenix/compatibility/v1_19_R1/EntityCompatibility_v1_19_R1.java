/*
 * Entity helpers that mostly pass straight through to the Bukkit API. A few cast to server-side
 * handles for teleporting, pathfinding and golem effects, and fakeDamage sends a status packet to
 * a single player. createHologram is the factory that builds hologram instances.
 */
package net.raldenix.compatibility.v1_19_R1;

import java.util.List;

import net.raldenix.compatibility.api.entity.Hologram;
import net.raldenix.compatibility.api.sub.EntityCompatibility;
import net.raldenix.compatibility.api.util.EntityAttribute;
import net.raldenix.compatibility.v1_19_R1.entity.Hologram_v1_19_R1;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityStatus;
import net.minecraft.world.entity.animal.EntityIronGolem;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftAmbient;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftIronGolem;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.jetbrains.annotations.NotNull;

public class EntityCompatibility_v1_19_R1 implements EntityCompatibility {
    @Override
    public void setTntSource(LivingEntity owner, @NotNull TNTPrimed tnt) {
        tnt.setSource(owner);
    }

    @Override
    public void forceTeleport(@NotNull Entity entity, @NotNull Location location) {
        // Cross-world moves are rejected before the handle call.
        if(!entity.getWorld().equals(location.getWorld()))
            throw new IllegalArgumentException("Must be in the same world");

        ((CraftEntity)entity).getHandle().b(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    @Override
    public void setAi(@NotNull Entity entity, boolean ai) {
        if(entity instanceof LivingEntity)
            ((LivingEntity)entity).setAI(ai);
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

    @Override
    public void navigate(@NotNull Creature entity, double x, double y, double z, double speed) {
        ((CraftCreature)entity).getHandle().D().a(x, y, z, speed);
    }

    @Override
    public void navigate(@NotNull Ambient entity, double x, double y, double z, double speed) {
        ((CraftAmbient)entity).getHandle().D().a(x, y, z, speed);
    }

    @Override
    public void setAttribute(@NotNull LivingEntity entity, @NotNull EntityAttribute attribute, double value) {
        // The EntityAttribute constant's name must match a Bukkit Attribute name, or valueOf
        // throws IllegalArgumentException.
        AttributeInstance instance = entity.getAttribute(Attribute.valueOf(attribute.name()));
        if(instance != null)
            instance.setBaseValue(value);
    }

    @Override
    public double getAttribute(@NotNull LivingEntity entity, @NotNull EntityAttribute attribute) {
        AttributeInstance instance = entity.getAttribute(Attribute.valueOf(attribute.name()));
        if(instance != null)
            return instance.getBaseValue();
        // An entity without this attribute reports 0, the same result as a base value of 0.
        return 0;
    }

    @Override
    public void fakeDamage(@NotNull LivingEntity entity, boolean sound, Player player) {
        // With no player, the whole world hears the sound and sees the hurt effect; otherwise only
        // that player gets the status packet and the sound.
        if(player == null) {
            if (sound && entity.getHurtSound() != null)
                entity.getWorld().playSound(entity.getLocation(), entity.getHurtSound(), 1f, 1f);
            entity.playEffect(EntityEffect.HURT);
        } else {
            // The status carries EntityEffect.HURT's data value, so the client shows the same
            // effect as playEffect(HURT).
            PacketPlayOutEntityStatus packet = new PacketPlayOutEntityStatus(((CraftEntity)entity).getHandle(), EntityEffect.HURT.getData());
            ((CraftPlayer)player).getHandle().b.a(packet);
            if (sound && entity.getHurtSound() != null)
                player.playSound(entity.getLocation(), entity.getHurtSound(), 1f, 1f);
        }
    }

    @Override
    public void ironGolemAttackEffect(@NotNull IronGolem golem) {
        EntityIronGolem nmsGolem = ((CraftIronGolem)golem).getHandle();
        nmsGolem.s.a(nmsGolem, (byte) 4);
    }

    @Override
    public Hologram createHologram(@NotNull Location location, @NotNull List<String> lines, double spacing) {
        // Passes spacing through unchanged to the hologram constructor.
        return new Hologram_v1_19_R1(location, lines, spacing);
    }
}
