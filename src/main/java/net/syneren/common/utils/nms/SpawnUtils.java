/*
 * Spawns entities through the server implementation by reflection, keeping resolved method handles
 * in a lazily created singleton. register must run before use: it looks up CraftWorld, the
 * internal Entity class, and the createEntity, addEntity and getBukkitEntity methods; destroy
 * clears them. A spawn takes two steps. createEntity builds an internal entity object for a
 * Location and EntityType, then spawn passes it to the world's addEntity with a reason and returns
 * the Bukkit Entity.
 */
package net.syneren.common.utils.nms;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class SpawnUtils {

    /**
     * These handles are null until register and again after destroy; calling createEntity,
     * getBukkitEntity or spawn then throws a NullPointerException.
     */
    private ReflectionUtils.RefClass<?> craftWorld, nmsEntity;

    private ReflectionUtils.RefMethod<?> spawnMethod, createEntityMethod, addEntityMethod, bukkitEntityMethod;

    private static SpawnUtils instance;

    /**
     * Double-checked creation: the first caller builds the instance inside a class lock, and later
     * calls reuse it.
     */
    public static SpawnUtils getInstance() {
        if (instance == null) {
            synchronized (SpawnUtils.class) {
                if (instance == null) {
                    instance = new SpawnUtils();
                }
            }
        }
        return instance;
    }

    public void register() {
        // The placeholder-prefixed class names are resolved by ReflectionUtils.
        setCraftWorld(ReflectionUtils.getRefClass("{cb}.CraftWorld"));
        // If the placeholder form of the Entity class throws a RuntimeException, the fully
        // qualified net.minecraft.world.entity.Entity name is tried; a second failure propagates
        // out of register.
        try {
            setNmsEntity(ReflectionUtils.getRefClass("{nms}.Entity"));
        } catch (RuntimeException ex) {
            setNmsEntity(ReflectionUtils.getRefClass("net.minecraft.world.entity.Entity"));
        }
        setCreateEntityMethod(getCraftWorld().getMethod("createEntity", Location.class, Class.class));
        // nmsEntity must already be set here, because its real class is the first parameter type
        // in the addEntity lookup.
        setAddEntityMethod(getCraftWorld().getMethod("addEntity", getNmsEntity().getRealClass(), CreatureSpawnEvent.SpawnReason.class));
        setBukkitEntityMethod(getNmsEntity().getMethod("getBukkitEntity"));
    }

    public void destroy() {
        setCraftWorld(null);
        setNmsEntity(null);
        setCreateEntityMethod(null);
        setAddEntityMethod(null);
        setBukkitEntityMethod(null);
    }

    /*
    =================
    - CraftWorld
    =================
     */

    public Object createEntity(Location loc, EntityType type) {
        // Invokes createEntity on loc's world with loc and the Bukkit entity class of type,
        // returning the resulting internal entity object for spawn or getBukkitEntity.
        ReflectionUtils.RefMethod<?>.RefExecutor executor = getCreateEntityMethod().of(loc.getWorld());
        return executor.call(loc, type.getEntityClass());
    }

    /**
     * Calls getBukkitEntity on the internal object and casts the result.
     */
    public Entity getBukkitEntity(Object nmsEntity) {
        return (Entity) getBukkitEntityMethod().of(nmsEntity).call();
    }

    /**
     * world is the receiver of the reflective call, so it must be an instance of the resolved
     * CraftWorld class; the value addEntity returns is cast to Entity.
     */
    public Entity spawn(World world, Object nmsEntity, CreatureSpawnEvent.SpawnReason reason) {
        return (Entity) getAddEntityMethod().of(world).call(nmsEntity, reason);
    }

    public ReflectionUtils.RefClass<?> getCraftWorld() {
        return craftWorld;
    }

    public ReflectionUtils.RefClass<?> getNmsEntity() {
        return nmsEntity;
    }

    public ReflectionUtils.RefMethod<?> getSpawnMethod() {
        return spawnMethod;
    }

    public ReflectionUtils.RefMethod<?> getCreateEntityMethod() {
        return createEntityMethod;
    }

    public ReflectionUtils.RefMethod<?> getAddEntityMethod() {
        return addEntityMethod;
    }

    public ReflectionUtils.RefMethod<?> getBukkitEntityMethod() {
        return bukkitEntityMethod;
    }

    public void setCraftWorld(ReflectionUtils.RefClass<?> craftWorld) {
        this.craftWorld = craftWorld;
    }

    public void setNmsEntity(ReflectionUtils.RefClass<?> nmsEntity) {
        this.nmsEntity = nmsEntity;
    }

    public void setSpawnMethod(ReflectionUtils.RefMethod<?> spawnMethod) {
        this.spawnMethod = spawnMethod;
    }

    public void setCreateEntityMethod(ReflectionUtils.RefMethod<?> createEntityMethod) {
        this.createEntityMethod = createEntityMethod;
    }

    public void setAddEntityMethod(ReflectionUtils.RefMethod<?> addEntityMethod) {
        this.addEntityMethod = addEntityMethod;
    }

    public void setBukkitEntityMethod(ReflectionUtils.RefMethod<?> bukkitEntityMethod) {
        this.bukkitEntityMethod = bukkitEntityMethod;
    }
}
