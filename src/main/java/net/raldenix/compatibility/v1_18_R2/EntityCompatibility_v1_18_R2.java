/*
 * Implements entity operations for CraftBukkit 1.18 R2. It mixes plain Bukkit calls with direct
 * use of NMS handles, which it reaches by casting Bukkit entities to their Craft classes. Most
 * methods pass straight through to one call. fakeDamage is the main path: it plays a hurt
 * animation and sound either to everyone near the entity or, through a raw status packet, to one
 * player only. Holograms are built by a version-specific class from the location, lines and
 * spacing.
 */
package net.raldenix.compatibility.v1_18_R2;

import com.cryptomorin.xseries.XSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.raldenix.compatibility.api.entity.Hologram;
import net.raldenix.compatibility.api.sub.EntityCompatibility;
import net.raldenix.compatibility.api.util.EntityAttribute;
import net.raldenix.compatibility.v1_18_R2.entity.Hologram_v1_18_R2;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityStatus;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.animal.EntityIronGolem;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.v1_18_R2.CraftSound;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftAmbient;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftIronGolem;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.jetbrains.annotations.NotNull;

public class EntityCompatibility_v1_18_R2 implements EntityCompatibility {
    @Override
    public void setTntSource(LivingEntity owner, @NotNull TNTPrimed tnt) {
        tnt.setSource(owner);
    }

    @Override
    public void forceTeleport(@NotNull Entity entity, @NotNull Location location) {
        // The world check runs before the handle is touched, and a location whose world is null
        // also fails it. The move itself goes straight to the NMS entity, not through Bukkit's
        // teleport.
        if(!entity.getWorld().equals(location.getWorld())) throw new IllegalArgumentException("Must be in the same world");
        ((CraftEntity) entity).getHandle().b(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
    }

    @Override
    public void setAi(@NotNull Entity entity, boolean ai) {
        // Entities that are not living are skipped without an error.
        if(entity instanceof LivingEntity) ((LivingEntity) entity).setAI(ai);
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
     * Calls D() on the NMS handle and hands it the target coordinates and speed; the cast needs a
     * CraftCreature.
     */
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
        // Maps the local enum to Bukkit's Attribute by constant name, so valueOf throws
        // IllegalArgumentException when Bukkit has no constant of the same name. An entity without
        // that attribute is left unchanged.
        AttributeInstance instance = entity.getAttribute(Attribute.valueOf(attribute.name()));

        if (instance != null) {
            instance.setBaseValue(value);
        }
    }

    @Override
    public double getAttribute(@NotNull LivingEntity entity, @NotNull EntityAttribute attribute) {
        final AttributeInstance instance = entity.getAttribute(Attribute.valueOf(attribute.name()));

        if(instance != null) {
            return instance.getBaseValue();
        }

        // Returned when the entity lacks the attribute, so callers cannot tell it apart from a
        // real base value of 0.
        return 0;
    }

    @Override
    public void fakeDamage(@NotNull LivingEntity entity, boolean sound, Player player) {
        final net.minecraft.world.entity.EntityLiving nmsTarget = ((CraftLivingEntity) entity).getHandle();

        // hurt sound of the entity, looked up via reflection
        SoundEffect entitySound = null;
        try {
            // Looks up the declared method c that takes a DamageSource and invokes it with
            // DamageSource.n. Any of the caught exceptions leaves entitySound null, which selects
            // the generic hurt sound below.
            Method method = net.minecraft.world.entity.EntityLiving.class.getDeclaredMethod("c", DamageSource.class);
            entitySound = (SoundEffect) method.invoke(nmsTarget, DamageSource.n);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {

        }

        // A null player means everyone nearby: the HURT effect and the sound go through the entity
        // and its world rather than to one viewer.
        if (player == null) {
            entity.playEffect(EntityEffect.HURT);

            if (sound) {
                if (entitySound != null) {
                    // ev() and ew() on the NMS entity supply the volume and pitch arguments of
                    // playSound.
                    entity.getWorld().playSound(entity.getLocation(), CraftSound.getBukkit(entitySound), nmsTarget.ev(), nmsTarget.ew());
                } else {
                    entity.getWorld().playSound(entity.getLocation(), XSound.ENTITY_GENERIC_HURT.parseSound(), nmsTarget.ev(), nmsTarget.ew());
                }
            }
        } else {
            // Only this player gets the status packet, which is built from the NMS entity and
            // HURT's data byte and sent through the connection field b of the player's handle.
            PacketPlayOutEntityStatus packet = new PacketPlayOutEntityStatus(((CraftEntity) entity).getHandle(), EntityEffect.HURT.getData());
            ((CraftPlayer) player).getHandle().b.a((Packet) packet);

            if (sound) {
                if (entitySound != null) {
                    player.playSound(entity.getLocation(), CraftSound.getBukkit(entitySound), nmsTarget.ev(), nmsTarget.ew());
                } else {
                    // This fallback plays only to the player, like the
                    // branch above.
                    player.playSound(entity.getLocation(), XSound.ENTITY_GENERIC_HURT.parseSound(), nmsTarget.ev(), nmsTarget.ew());
                }
            }
        }
    }

    @Override
    public void ironGolemAttackEffect(@NotNull IronGolem golem) {
        EntityIronGolem nmsGolem = ((CraftIronGolem) golem).getHandle();
        // Sends the byte value 4, together with the golem itself, through the golem handle's field
        // s; nothing else about the golem changes.
        nmsGolem.s.a(nmsGolem, (byte) 4);
    }

    @Override
    public Hologram createHologram(@NotNull Location location, @NotNull List<String> lines, double spacing) {
        return new Hologram_v1_18_R2(location, lines, spacing);
    }

}
