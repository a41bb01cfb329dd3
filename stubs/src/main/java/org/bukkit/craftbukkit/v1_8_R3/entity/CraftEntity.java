// Stands in for the Minecraft server's implementation (CraftBukkit): an entity of the in-memory world.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.metadata.MetadataStore;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.permissions.PermissibleBase;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.permissions.PermissionAttachmentInfo;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.Vector;

public abstract class CraftEntity implements Entity {
    private static final AtomicInteger ENTITY_COUNT = new AtomicInteger();
    protected final CraftServer server;
    protected CraftWorld world;
    protected Location location;
    private final EntityType type;
    /**
     * Ids come from a static counter shared with nextEntityId, so the first entity made gets 1;
     * CraftBukkit uses the server entity's own id.
     */
    private final int id = ENTITY_COUNT.incrementAndGet();
    private final UUID uuid;
    private final MetadataStore metadata = new MetadataStore();
    protected final PermissibleBase perm = new PermissibleBase(this);
    private Vector velocity = new Vector();
    private int fireTicks;
    protected boolean dead;
    private Entity passenger;
    private Entity vehicle;
    private float fallDistance;
    private EntityDamageEvent lastDamageCause;
    private int ticksLived;
    private String customName;
    private boolean customNameVisible, silent, gravity = true;

    protected CraftEntity(CraftWorld world, Location location, EntityType type) { this(world, location, type, UUID.randomUUID()); }

    protected CraftEntity(CraftWorld world, Location location, EntityType type, UUID uuid) {
        this.server = world.getCraftServer();
        this.world = world;
        this.location = location;
        this.location.setWorld(world);
        this.type = type;
        this.uuid = uuid;
    }

    /** One server tick for this entity. */
    public void tick() {//keep
        ticksLived++;
        if (fireTicks > 0) fireTicks--;
    }

    /** Marks the entity dead and takes it out of its world. */
    public void setDead() {//keep
        dead = true;
        world.removeEntity(this);
    }

    public Location getLocation() { return location.clone(); }

    public Location getLocation(Location loc) {
        if (loc != null) {
            loc.setWorld(world);
            loc.setX(location.getX());
            loc.setY(location.getY());
            loc.setZ(location.getZ());
            loc.setYaw(location.getYaw());
            loc.setPitch(location.getPitch());
        }
        return loc;
    }

    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }
    public Vector getVelocity() { return velocity.clone(); }
    /**
     * Ground here means a solid block 0.1 below the location; CraftBukkit reads the server
     * entity's own on-ground flag instead.
     */
    public boolean isOnGround() { return world.getBlockAt(location.clone().subtract(0, 0.1, 0)).getType().isSolid(); }
    public CraftWorld getWorld() { return world; }
    public boolean teleport(Location location) { return teleport(location, TeleportCause.PLUGIN); }

    public boolean teleport(Location location, TeleportCause cause) {
        // This stub leaves any vehicle link in place, unlike CraftBukkit, which dismounts a riding
        // entity before it teleports.
        if (passenger != null || dead) return false;
        moveTo(location);
        return true;
    }

    /** Puts the entity at the location, changing worlds when needed (the launcher moves players with it); a rider moves with it. */
    public void moveTo(Location to) {
        CraftWorld target = (CraftWorld) to.getWorld();
        if (target != null && target != world) {
            world.removeEntity(this);
            world = target;
            if (!dead) world.addEntity(this);
        }
        location = to.clone();
        location.setWorld(world);
        if (passenger != null) ((CraftEntity) passenger).moveTo(location);
    }

    public boolean teleport(Entity destination) { return teleport(destination.getLocation()); }
    public boolean teleport(Entity destination, TeleportCause cause) { return teleport(destination.getLocation(), cause); }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> result = new ArrayList<>(world.getNearbyEntities(location, x, y, z));
        result.remove(this);
        return result;
    }

    public int getEntityId() { return id; }
    public int getFireTicks() { return fireTicks; }
    public void setFireTicks(int ticks) { fireTicks = ticks; }
    /** A removed vehicle drops its passenger, as on the server. */
    public void remove() { setPassenger(null); setDead(); }
    public boolean isDead() { return dead; }
    public boolean isValid() { return !dead && world.getEntities().contains(this); }
    public Server getServer() { return server; }
    public Entity getPassenger() { return passenger; }

    public boolean setPassenger(Entity passenger) {
        if (passenger == this) return false;
        if (this.passenger != null) ((CraftEntity) this.passenger).vehicle = null;
        this.passenger = passenger;
        if (passenger != null) ((CraftEntity) passenger).vehicle = this;
        return true;
    }

    public boolean isEmpty() { return passenger == null; }
    public float getFallDistance() { return fallDistance; }
    public void setFallDistance(float distance) { fallDistance = distance; }
    public void setLastDamageCause(EntityDamageEvent event) { lastDamageCause = event; }
    public EntityDamageEvent getLastDamageCause() { return lastDamageCause; }
    public UUID getUniqueId() { return uuid; }
    public int getTicksLived() { return ticksLived; }
    /**
     * Does nothing in this stub; CraftBukkit broadcasts the effect to clients near the entity.
     */
    public void playEffect(EntityEffect type) { }
    public EntityType getType() { return type; }
    public boolean isInsideVehicle() { return vehicle != null; }

    public boolean leaveVehicle() {
        if (vehicle == null) return false;
        vehicle.setPassenger(null);
        return true;
    }

    public Entity getVehicle() { return vehicle; }
    public void setCustomName(String name) { customName = name; }
    public String getCustomName() { return customName; }
    public void setCustomNameVisible(boolean flag) { customNameVisible = flag; }
    public void setSilent(boolean flag) { silent = flag; }
    public void setGravity(boolean gravity) { this.gravity = gravity; }
    /**
     * Metadata lives in a store owned by this object, whereas CraftBukkit keeps it in the server's
     * shared entity metadata store.
     */
    public void setMetadata(String key, MetadataValue value) { metadata.setMetadata(key, value); }
    public List<MetadataValue> getMetadata(String key) { return metadata.getMetadata(key); }
    public boolean hasMetadata(String key) { return metadata.hasMetadata(key); }
    public void removeMetadata(String key, Plugin owningPlugin) { metadata.removeMetadata(key, owningPlugin); }

    // ---- CommandSender / Permissible ----

    public void sendMessage(String message) { }
    public void sendMessage(String[] messages) { for (String message : messages) sendMessage(message); }

    public String getName() {
        if (customName != null) return customName;
        String name = type.getName();
        return name == null ? type.name() : name;
    }

    public boolean isOp() { return false; }
    public void setOp(boolean value) { throw new UnsupportedOperationException("Cannot change operator status of an entity"); }
    public boolean hasPermission(String name) { return perm.hasPermission(name); }
    public boolean hasPermission(Permission permission) { return perm.hasPermission(permission); }
    public PermissionAttachment addAttachment(Plugin plugin, String name, boolean value) { return perm.addAttachment(plugin, name, value); }
    public PermissionAttachment addAttachment(Plugin plugin) { return perm.addAttachment(plugin); }
    public void removeAttachment(PermissionAttachment attachment) { perm.removeAttachment(attachment); }
    public Set<PermissionAttachmentInfo> getEffectivePermissions() { return perm.getEffectivePermissions(); }

    @Override
    public boolean equals(Object obj) { return obj instanceof CraftEntity && ((CraftEntity) obj).id == id; }

    @Override
    public int hashCode() { return 7 * 29 + id; }

    @Override
    public String toString() { return getClass().getSimpleName() + "{id=" + id + ",type=" + type + '}'; }

    // ---- NMS-facing members (added by the NMS stand-in; nms.Entity getHandle) ----

    private net.minecraft.server.v1_8_R3.Entity handle;

    /** A fresh entity id, for server entities that have no Bukkit entity yet. */
    public static int nextEntityId() { return ENTITY_COUNT.incrementAndGet(); }

    /** The server entity this entity stands for, made on first use; its position follows this entity. */
    public net.minecraft.server.v1_8_R3.Entity getHandle() {
        if (handle == null) {
            net.minecraft.server.v1_8_R3.WorldServer w = world.getHandle();
            // The server class is the first match in this chain, so kinds not listed, such as
            // Giant or Endermite, get an anonymous EntityMonster here, where CraftBukkit wraps
            // each kind's own server class.
            if (this instanceof org.bukkit.entity.Player) handle = new net.minecraft.server.v1_8_R3.EntityPlayer(w, new com.mojang.authlib.GameProfile(getUniqueId(), ((org.bukkit.entity.Player) this).getName()));
            else if (this instanceof org.bukkit.entity.Zombie) handle = new net.minecraft.server.v1_8_R3.EntityZombie(w);
            else if (this instanceof org.bukkit.entity.Creeper) handle = new net.minecraft.server.v1_8_R3.EntityCreeper(w);
            else if (this instanceof org.bukkit.entity.Skeleton) handle = new net.minecraft.server.v1_8_R3.EntitySkeleton(w);
            else if (this instanceof org.bukkit.entity.IronGolem) handle = new net.minecraft.server.v1_8_R3.EntityIronGolem(w);
            else if (this instanceof org.bukkit.entity.Bat) handle = new net.minecraft.server.v1_8_R3.EntityBat(w);
            else if (this instanceof org.bukkit.entity.ArmorStand) handle = new net.minecraft.server.v1_8_R3.EntityArmorStand(w);
            else if (this instanceof org.bukkit.entity.Arrow) handle = new net.minecraft.server.v1_8_R3.EntityArrow(w);
            else if (this instanceof org.bukkit.entity.TNTPrimed) handle = new net.minecraft.server.v1_8_R3.EntityTNTPrimed(w);
            else if (this instanceof org.bukkit.entity.Monster) handle = new net.minecraft.server.v1_8_R3.EntityMonster(w) { };
            else if (this instanceof org.bukkit.entity.Golem) handle = new net.minecraft.server.v1_8_R3.EntityGolem(w) { };
            else if (this instanceof org.bukkit.entity.Creature) handle = new net.minecraft.server.v1_8_R3.EntityCreature(w) { };
            else if (this instanceof org.bukkit.entity.Ambient) handle = new net.minecraft.server.v1_8_R3.EntityAmbient(w) { };
            else if (this instanceof org.bukkit.entity.LivingEntity) handle = new net.minecraft.server.v1_8_R3.EntityLiving(w);
            else handle = new net.minecraft.server.v1_8_R3.Entity(w) { };
            handle.setBukkitEntity(this);
        } else {
            handle.loadPosition();
        }
        return handle;
    }

    /** The Bukkit entity of a server entity made by the server code (not yet in the world). */
    public static CraftEntity getEntity(CraftServer server, net.minecraft.server.v1_8_R3.Entity entity) {
        // Only the server classes listed here map; any other throws IllegalArgumentException. An
        // EntityMonster of an unlisted kind maps to Monster.class, which CraftEntityTypes turns
        // into a CraftZombie, while CraftBukkit picks the matching Bukkit class for each server
        // type.
        Class<?> type = entity instanceof net.minecraft.server.v1_8_R3.EntityArmorStand ? org.bukkit.entity.ArmorStand.class
                : entity instanceof net.minecraft.server.v1_8_R3.EntityZombie ? org.bukkit.entity.Zombie.class
                : entity instanceof net.minecraft.server.v1_8_R3.EntityCreeper ? org.bukkit.entity.Creeper.class
                : entity instanceof net.minecraft.server.v1_8_R3.EntitySkeleton ? org.bukkit.entity.Skeleton.class
                : entity instanceof net.minecraft.server.v1_8_R3.EntityIronGolem ? org.bukkit.entity.IronGolem.class
                : entity instanceof net.minecraft.server.v1_8_R3.EntityBat ? org.bukkit.entity.Bat.class
                : entity instanceof net.minecraft.server.v1_8_R3.EntityArrow ? org.bukkit.entity.Arrow.class
                : entity instanceof net.minecraft.server.v1_8_R3.EntityTNTPrimed ? org.bukkit.entity.TNTPrimed.class
                : entity instanceof net.minecraft.server.v1_8_R3.EntityMonster ? org.bukkit.entity.Monster.class
                : entity instanceof net.minecraft.server.v1_8_R3.EntityAmbient ? org.bukkit.entity.Ambient.class
                : entity instanceof net.minecraft.server.v1_8_R3.EntityLiving ? org.bukkit.entity.LivingEntity.class : null;
        CraftWorld at = entity.world.getWorld();
        CraftEntity bukkit = type == null ? null : CraftEntityTypes.create(at, new Location(at, entity.locX, entity.locY, entity.locZ, entity.yaw, entity.pitch), type);
        if (bukkit == null) throw new IllegalArgumentException("No Bukkit entity for " + entity.getClass().getName());
        bukkit.handle = entity;
        entity.setBukkitEntity(bukkit);
        return bukkit;
    }
}
