/*
 * Carries out entity operations on the 1.8 server by casting Bukkit entities to their CraftBukkit
 * classes and working on the underlying server entity. Fields and methods that are not public are
 * reached by reflection by name. Failures there are printed and swallowed, so the call has no
 * effect, except in fakeDamage, which falls back to a generic hurt sound. Attribute calls share
 * one enum-to-server mapping, and createHologram returns the hologram type for this version.
 */
package net.raldenix.compatibility.v1_8_R3;

import com.cryptomorin.xseries.XSound;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import net.raldenix.compatibility.api.entity.Hologram;
import net.raldenix.compatibility.api.sub.EntityCompatibility;
import net.raldenix.compatibility.api.util.EntityAttribute;
import net.raldenix.compatibility.v1_8_R3.entity.Hologram_v1_8_R3;
import net.minecraft.server.v1_8_R3.EntityCreeper;
import net.minecraft.server.v1_8_R3.EntityIronGolem;
import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.EntityTNTPrimed;
import net.minecraft.server.v1_8_R3.GenericAttributes;
import net.minecraft.server.v1_8_R3.IAttribute;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityStatus;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftAmbient;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreature;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftCreeper;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftIronGolem;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftTNTPrimed;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EntityCompatibility_v1_8_R3 implements EntityCompatibility {

	@Override
	public void setTntSource(@Nullable LivingEntity owner, @NotNull TNTPrimed tnt) {
		EntityTNTPrimed nmsTNT = ((CraftTNTPrimed) tnt).getHandle();
		try {
			Field sourceField = EntityTNTPrimed.class.getDeclaredField("source");
			sourceField.setAccessible(true);
			// A null owner stores null, which clears the source.
			EntityLiving nmsEntityLiving = owner != null ? ((CraftLivingEntity) owner).getHandle() : null;
			sourceField.set(nmsTNT, nmsEntityLiving);
		} catch(Exception ex) {
			// Any reflection error is printed and the TNT is left as it was.
			ex.printStackTrace();
		}
	}

	@Override
	public void forceTeleport(@NotNull org.bukkit.entity.Entity entity, @NotNull Location location) {
		// Rejects a target in another world, then writes position, yaw and pitch straight onto the
		// server entity instead of going through Bukkit's teleport.
		if (!entity.getWorld().equals(location.getWorld()))
			throw new IllegalArgumentException("Must be in the same world");
		((CraftEntity) entity).getHandle().setPositionRotation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
	}

	@Override
	public void navigate(@NotNull Creature entity, double x, double y, double z, double speed) {
		((CraftCreature) entity).getHandle().getNavigation().a(x, y, z, speed);
	}

	@Override
	public void navigate(@NotNull Ambient entity, double x, double y, double z, double speed) {
		((CraftAmbient) entity).getHandle().getNavigation().a(x, y, z, speed);
	}

	@Override
	public void setAttribute(@NotNull LivingEntity entity, @NotNull EntityAttribute attribute, double value) {
		// An attribute without a mapping throws IllegalArgumentException carrying the enum name;
		// getAttribute below applies the same check.
		IAttribute nmsAttribute = getAttribute(attribute).orElseThrow(() -> new IllegalArgumentException(attribute.name()));
		((CraftLivingEntity) entity).getHandle().getAttributeInstance(nmsAttribute).setValue(value);
	}

	@Override
	public double getAttribute(@NotNull LivingEntity entity, @NotNull EntityAttribute attribute) {
		IAttribute nmsAttribute = getAttribute(attribute).orElseThrow(() -> new IllegalArgumentException(attribute.name()));
		return ((CraftLivingEntity) entity).getHandle().getAttributeInstance(nmsAttribute).getValue();
	}

	/**
	 * Converts this enum {@link EntityAttribute} to the nms variant
	 */
	private Optional<IAttribute> getAttribute(EntityAttribute attribute) {
		// Five constants are mapped. Any other value falls through to the empty result, which the
		// public methods turn into an exception.
		switch (attribute) {
			case GENERIC_MAX_HEALTH:
				return Optional.of(GenericAttributes.maxHealth);
			case GENERIC_FOLLOW_RANGE:
				return Optional.of(GenericAttributes.FOLLOW_RANGE);
			case GENERIC_KNOCKBACK_RESISTANCE:
				return Optional.of(GenericAttributes.c);
			case GENERIC_MOVEMENT_SPEED:
				return Optional.of(GenericAttributes.MOVEMENT_SPEED);
			case GENERIC_ATTACK_DAMAGE:
				return Optional.of(GenericAttributes.ATTACK_DAMAGE);
		}
		return Optional.empty();
	}

	@Override
	public void fakeDamage(@NotNull LivingEntity entity, boolean sound, Player player) {
		EntityLiving target = ((CraftLivingEntity) entity).getHandle();
		// With no player, status 2 is broadcast through the world and the sound is played there.
		// Otherwise only that player gets the status packet and the sound.
		if (player == null) {
			target.world.broadcastEntityEffect(target, (byte) 2);
			if (sound) {
				try {
					// Finds the private method bo by name and plays the String it returns as a
					// sound. If the lookup or the call fails, a generic player-hurt sound plays at
					// the entity instead.
					Method method = EntityLiving.class.getDeclaredMethod("bo");
					method.setAccessible(true);
					target.makeSound((String) method.invoke(target), 1, 1);
				} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
					entity.getWorld().playSound(entity.getLocation(), XSound.ENTITY_PLAYER_HURT.parseSound(), 1, 1);
				}
			}
		} else {
			// EntityEffect.HURT.getData() supplies the status byte, and the packet goes to this
			// player's connection alone.
			PacketPlayOutEntityStatus packet = new PacketPlayOutEntityStatus(((CraftEntity) entity).getHandle(), EntityEffect.HURT.getData());
			((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
			if (sound) {
				try {
					Method method = EntityLiving.class.getDeclaredMethod("bo");
					method.setAccessible(true);

					player.playSound(entity.getLocation(), (String) method.invoke(target), 1, 1);
				} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
					// This fallback plays only to the given player, like the sound above.
					player.playSound(entity.getLocation(), XSound.ENTITY_PLAYER_HURT.parseSound(), 1, 1);
				}
			}
		}
	}

	@Override
	public void ironGolemAttackEffect(@NotNull IronGolem golem) {
		EntityIronGolem nmsGolem = ((CraftIronGolem) golem).getHandle();
		// Only a status byte is broadcast for the golem; no target is hit or damaged.
		nmsGolem.world.broadcastEntityEffect(nmsGolem, (byte) 4);
	}

	@Override
	public void setCreeperMaxFuseTicks(@NotNull Creeper creeper, int ticks) {
		EntityCreeper nmsCreeper = ((CraftCreeper) creeper).getHandle();
		try {
			// Sets the private maxFuseTicks field by name. On error the trace is printed and the
			// fuse stays unchanged.
			Field field = EntityCreeper.class.getDeclaredField("maxFuseTicks");
			field.setAccessible(true);
			field.set(nmsCreeper, ticks);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void igniteCreeper(@NotNull Creeper creeper) {
		((CraftCreeper) creeper).getHandle().co();
	}

	@Override
	public void setAi(@NotNull org.bukkit.entity.Entity entity, boolean ai) {
		net.minecraft.server.v1_8_R3.Entity nmsEntitiy = ((CraftEntity) entity).getHandle();
		// An empty tag replaces a null one before c(tag). NoAI is written as 1 to turn AI off and
		// 0 to turn it on, and the tag is then handed to f.
		NBTTagCompound tag = nmsEntitiy.getNBTTag();
		if (tag == null)
			tag = new NBTTagCompound();
		nmsEntitiy.c(tag);
		tag.setInt("NoAI", ai ? 0 : 1);
		nmsEntitiy.f(tag);
	}

	@Override
	public void setSilent(@NotNull org.bukkit.entity.Entity entity, boolean silent) {
		net.minecraft.server.v1_8_R3.Entity nmsEntitiy = ((CraftEntity) entity).getHandle();
		// Follows the same sequence as setAi, with Silent written as 1 for silent and 0 otherwise.
		NBTTagCompound tag = nmsEntitiy.getNBTTag();
		if (tag == null)
			tag = new NBTTagCompound();
		nmsEntitiy.c(tag);
		tag.setInt("Silent", silent ? 1 : 0);
		nmsEntitiy.f(tag);
	}

	@Override
	public Hologram createHologram(@NotNull Location location, @NotNull List<String> lines, double spacing) {
		// Passes spacing through unchanged to the 1.8 hologram.
		return new Hologram_v1_8_R3(location, lines, spacing);
	}
}
