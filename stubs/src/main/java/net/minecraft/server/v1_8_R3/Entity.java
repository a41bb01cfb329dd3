// Stand-in for the Minecraft 1.8.8 server's entity base class; an entity of a Bukkit world is a view of its Bukkit entity.
package net.minecraft.server.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftEntity;

/**
 * The stand-in does not tick these entities: their state changes only through the calls below.
 * Position changes of an entity that is in a Bukkit world move the Bukkit entity too.
 */
public abstract class Entity {
    private int id;
    public World world;
    public double locX;
    public double locY;
    public double locZ;
    public double motX;
    public double motY;
    public double motZ;
    public float yaw;
    public float pitch;
    public float length = 1.8F;
    public boolean dead;
    public boolean valid;
    public boolean saveOnDisk = true;
    public Entity passenger;
    public Entity vehicle;
    protected org.bukkit.entity.Entity bukkitEntity;
    private String customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean silent;
    private NBTTagCompound nbtTag;
    private final DataWatcher dataWatcher = new DataWatcher(this);

    public Entity(World world) {
        this.world = world;
        this.id = CraftEntity.nextEntityId();
    }

    /**
     * Stand-in only: ties this entity to the Bukkit entity it stands for (same id and position).
     */
    public void setBukkitEntity(org.bukkit.entity.Entity entity) {
        this.bukkitEntity = entity;
        this.id = entity.getEntityId();
        loadPosition();
    }

    /**
     * Stand-in only: copies the Bukkit entity's position into the fields.
     */
    public void loadPosition() {
        if (bukkitEntity == null) return;
        final Location location = bukkitEntity.getLocation();
        this.locX = location.getX();
        this.locY = location.getY();
        this.locZ = location.getZ();
        this.yaw = location.getYaw();
        this.pitch = location.getPitch();
        this.dead = bukkitEntity.isDead();
    }

    public int getId() {
        return id;
    }

    /**
     * Stand-in only: the type's name for printing, e.g. "ArmorStand".
     */
    public String getTypeName() {
        Class<?> type = getClass();
        while (type.getPackage() != Entity.class.getPackage()) type = type.getSuperclass();
        return type.getSimpleName().replaceFirst("^Entity", "");
    }

    public org.bukkit.entity.Entity getBukkitEntity() {
        if (bukkitEntity == null) bukkitEntity = CraftEntity.getEntity(world.getServer(), this);
        return bukkitEntity;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
    }

    public void setLocation(double x, double y, double z, float yaw, float pitch) {
        this.locX = x;
        this.locY = y;
        this.locZ = z;
        this.yaw = yaw;
        this.pitch = pitch;
        // moves the entity as the server does, also one that carries a passenger (a Bukkit teleport refuses that)
        if (bukkitEntity instanceof CraftEntity && bukkitEntity.isValid()) ((CraftEntity) bukkitEntity).moveTo(new Location(world.getWorld(), x, y, z, yaw, pitch));
    }

    public void setPositionRotation(double x, double y, double z, float yaw, float pitch) {
        setLocation(x, y, z, yaw, pitch);
    }

    public void setCustomName(String name) {
        this.customName = name;
        if (bukkitEntity != null) bukkitEntity.setCustomName(name);
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomNameVisible(boolean visible) {
        this.customNameVisible = visible;
        if (bukkitEntity != null) bukkitEntity.setCustomNameVisible(visible);
    }

    public boolean getCustomNameVisible() {
        return customNameVisible;
    }

    public void setInvisible(boolean invisible) {
        // Only the field changes; the Bukkit entity is not told.
        this.invisible = invisible;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void b(boolean silent) {
        this.silent = silent;
        if (bukkitEntity != null) bukkitEntity.setSilent(silent);
    }

    public void mount(Entity entity) {
        if (vehicle != null) vehicle.passenger = null;
        this.vehicle = entity;
        if (entity != null) entity.passenger = this;
    }

    public void setOnFire(int seconds) {
        // Skips the fire protection cut the server applies, and does nothing without a Bukkit
        // entity.
        if (bukkitEntity != null) bukkitEntity.setFireTicks(Math.max(bukkitEntity.getFireTicks(), seconds * 20));
    }

    /**
     * Plays the sound to the players near the entity, unless the entity is silent.
     */
    public void makeSound(String sound, float volume, float pitch) {
        if (!silent) world.makeSound(locX, locY, locZ, sound, volume, pitch);
    }

    /**
     * Whether the entity stands in water.
     */
    public boolean V() {
        final Material type = new Location(world.getWorld(), locX, locY, locZ).getBlock().getType();
        return type == Material.WATER || type == Material.STATIONARY_WATER;
    }

    /**
     * Tick; the stand-in does not tick entities.
     */
    public void t_() {
    }

    protected boolean s_() {
        return true;
    }

    /**
     * Step sound; the stand-in does not move entities by ticks, so nothing steps.
     */
    protected void a(BlockPosition position, Block block) {
    }

    /**
     * The tag last read into this entity, or null.
     */
    public NBTTagCompound getNBTTag() {
        return nbtTag;
    }

    /**
     * Saves the entity into the tag: the stand-in keeps only its flags here (Silent; NoAI for
     * mobs), the rest lives on the Bukkit entity.
     */
    public boolean c(NBTTagCompound tag) {
        // Always true and writes no "id"; the server gives false for a dead entity.
        e(tag);
        return true;
    }

    public void e(NBTTagCompound tag) {
        tag.setInt("Silent", silent ? 1 : 0);
    }

    /**
     * Loads the entity from the tag.
     */
    public void f(NBTTagCompound tag) {
        this.nbtTag = tag;
        // Silent counts only as an int tag, so a byte flag, as the server writes it, reads false.
        b(tag.getInt("Silent") == 1);
    }
}
