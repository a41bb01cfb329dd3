/*
 * Spawns and steers pet entities through the v1_8_R3 server internals. registerEntity adds a
 * custom entity class to two of the maps held as static fields of EntityTypes, which it finds by
 * reflection. spawnEntity builds an instance of the module's bat class in the location's world and
 * adds it as a custom spawn. navigatePet then moves an existing entity toward a location through
 * reflective calls on its handle and navigation object, with a separate path for flying pets.
 */
package net.syneren.common.modules.modules.pets.utility;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.enums.PetFollowType;
import net.syneren.common.utils.nms.EntityReflection;
import net.syneren.common.utils.particles.ReflectionUtils;
import net.minecraft.server.v1_8_R3.EntityInsentient;
import net.minecraft.server.v1_8_R3.EntityLiving;
import net.minecraft.server.v1_8_R3.EntityTypes;
import net.minecraft.server.v1_8_R3.World;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftLivingEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class CustomEntitySpawn_1_8 implements EntityPetSpawn<EntityLiving> {

    public static void registerEntity(String name, int id, Class<? extends EntityInsentient> customClass) {
        try {
            List<Map<?, ?>> dataMaps = new ArrayList<>();
            // Collects every declared field whose type's simple name is Map, in the order
            // getDeclaredFields returns them; the name goes into the map at index 1 of that list
            // and the id into the one at index 3.
            for (Field f : EntityTypes.class.getDeclaredFields()) {
                if (f.getType().getSimpleName().equals(Map.class.getSimpleName())) {
                    f.setAccessible(true);
                    dataMaps.add((Map<?, ?>) f.get(null));
                }
            }

            ((Map<Class<? extends EntityInsentient>, String>) dataMaps.get(1)).put(customClass, name);
            ((Map<Class<? extends EntityInsentient>, Integer>) dataMaps.get(3)).put(customClass, id);

        } catch (Exception exc) {
            // Any failure, including finding fewer than four Map fields, is printed, and the class
            // stays unregistered.
            exc.printStackTrace();
        }
    }

    @Override
    public EntityLiving spawnEntity(Location loc, PetsModule module) {

        try {
            // Work with NMS
            World mcWorld = ((CraftWorld) loc.getWorld()).getHandle();

            // Spawn entity
            Class<?> customBat = module.getEntityBatClass();
            // The class is instantiated through its constructor that takes a World, with the
            // location's world as the argument.
            EntityLiving entity = (EntityLiving) ReflectionUtils.getConstructor(customBat, World.class).newInstance(mcWorld);

            // Don't save the entity to disk
            try {
                // The assignment is wrapped so that a failure to set it does not stop the spawn.
                entity.saveOnDisk = false;
            } catch (Throwable ex) {
                // Ignore
            }

            // Assign location
            entity.setLocation(loc.getX(), loc.getY(), loc.getZ(), loc.getYaw(), loc.getPitch());

            // Never despawns
            ((CraftLivingEntity) entity.getBukkitEntity()).setRemoveWhenFarAway(false);

            // Add entity to world
            mcWorld.addEntity(entity, CreatureSpawnEvent.SpawnReason.CUSTOM);

            return entity;

        } catch (Exception exc) {
            // Any failure above is rethrown as IllegalArgumentException with the cause attached,
            // so callers see one exception type.
            throw new IllegalArgumentException("Couldn't find mob by class", exc);
        }
    }

    @Override
    public void navigatePet(Player master, PetFollowType followType, Entity entity, Location location) throws InvocationTargetException, IllegalAccessException, NoSuchMethodException, ClassNotFoundException, NoSuchFieldException {
        if (followType == PetFollowType.FLYING) {
            final Object pObject = EntityReflection.getMethod("getHandle", entity.getClass(), 0).invoke(entity);
            Object navigation = pObject.getClass().getMethod("getNavigation").invoke(pObject);
            // A null result here means there is no route, and the pet is left where it is.
            Object path = navigation.getClass().getMethod("a", double.class, double.class, double.class).invoke(navigation, location.getX(), location.getY(), location.getZ());
            if (path == null) {
                return;
            }
            navigation.getClass().getMethod("a", path.getClass(), double.class).invoke(navigation, path, 2.0);
            final Object attributeInstance = EntityReflection.getMethod("getAttributeInstance", pObject.getClass(), 1).invoke(pObject, ReflectionUtils.getValue(null, ReflectionUtils.PackageType.MINECRAFT_SERVER.getClass("GenericAttributes"), true, "MOVEMENT_SPEED"));
            // Speed is the entity's MOVEMENT_SPEED attribute value times 4, so 0.25 becomes 1.0;
            // reflection failures in this branch propagate to the caller.
            navigation.getClass().getMethod("a", Double.TYPE).invoke(navigation, (Double) ReflectionUtils.invokeMethod(attributeInstance, "getValue") * 4.0);


        } else {
            Object nmsEntity = EntityReflection.getMethod("getHandle", entity.getClass(), 0).invoke(entity);

            // Used when reading the attribute fails; otherwise the speed is the attribute value
            // times 4, so 0.3 gives 1.2.
            double speed = 0.2d;
            try {
                final Object attributeInstance = EntityReflection.getMethod("getAttributeInstance", nmsEntity.getClass(), 1).invoke(nmsEntity, ReflectionUtils.getValue(null, ReflectionUtils.PackageType.MINECRAFT_SERVER.getClass("GenericAttributes"), true, "MOVEMENT_SPEED"));
                speed = (Double) ReflectionUtils.invokeMethod(attributeInstance, "getValue") * 4.0;
            } catch (final Exception e) {
                e.printStackTrace();
            }

            Object n = EntityReflection.getMethod("getNavigation", nmsEntity.getClass(), 0).invoke(nmsEntity);

            // Passes the target coordinates and the computed speed together in one call.
            EntityReflection.getMethod("a", n.getClass(), 4).invoke(n, location.getX(), location.getY(), location.getZ(), speed);
        }
    }
}
