// Stands in for the Minecraft server's implementation (CraftBukkit): a living entity with health, damage and death.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftEntityEquipment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final CraftEntityEquipment equipment = new CraftEntityEquipment(this);
    protected double health;
    private double maxHealth;
    private double lastDamage;
    private int noDamageTicks;
    private int maximumNoDamageTicks = 20;
    private int remainingAir = 300, maximumAir = 300;
    protected Player killer;
    private boolean removeWhenFarAway = true, canPickupItems, ai = true, collidable = true;
    private Entity leashHolder;

    public CraftLivingEntity(CraftWorld world, Location location, EntityType type) { this(world, location, type, defaultHealth(type)); }

    /** The health a freshly spawned mob of this type has. */
    static double defaultHealth(EntityType type) {
        // A fixed table keyed only by type in this stub; CraftBukkit reads the starting health
        // from the server's own mob, so nothing but the type ever changes the value here.
        switch (type) {
            case BAT: case SNOWMAN: case CHICKEN: return type == EntityType.BAT ? 6 : 4;
            case RABBIT: return 3;
            case SHEEP: case WOLF: case SILVERFISH: case ENDERMITE: return 8;
            case COW: case MUSHROOM_COW: case PIG: case SQUID: case GHAST: case OCELOT: return 10;
            case CAVE_SPIDER: return 12;
            case SPIDER: case MAGMA_CUBE: return 16;
            case WITCH: return 26;
            case GUARDIAN: return 30;
            case ENDERMAN: return 40;
            case IRON_GOLEM: case GIANT: return 100;
            case ENDER_DRAGON: return 200;
            case WITHER: return 300;
            default: return 20;
        }
    }

    /** What a mob of this type drops when it dies, and the experience it gives. */
    private List<ItemStack> vanillaDrops() {
        List<ItemStack> drops = new ArrayList<>();
        // One fixed stack per listed item, with no random counts, looting or rare drops as in the
        // game; any type not listed drops nothing from this table.
        switch (getType()) {
            case ZOMBIE: drops.add(new ItemStack(Material.ROTTEN_FLESH)); break;
            case PIG_ZOMBIE: drops.add(new ItemStack(Material.ROTTEN_FLESH)); drops.add(new ItemStack(Material.GOLD_NUGGET)); break;
            case SKELETON: drops.add(new ItemStack(Material.BONE)); drops.add(new ItemStack(Material.ARROW)); break;
            case CREEPER: drops.add(new ItemStack(Material.SULPHUR)); break;
            case SPIDER: case CAVE_SPIDER: drops.add(new ItemStack(Material.STRING)); break;
            case COW: case MUSHROOM_COW: drops.add(new ItemStack(Material.RAW_BEEF)); drops.add(new ItemStack(Material.LEATHER)); break;
            case PIG: drops.add(new ItemStack(Material.PORK)); break;
            case CHICKEN: drops.add(new ItemStack(Material.RAW_CHICKEN)); drops.add(new ItemStack(Material.FEATHER)); break;
            case SHEEP: drops.add(new ItemStack(Material.WOOL)); drops.add(new ItemStack(Material.MUTTON)); break;
            case RABBIT: drops.add(new ItemStack(Material.RABBIT)); break;
            case BLAZE: drops.add(new ItemStack(Material.BLAZE_ROD)); break;
            case ENDERMAN: drops.add(new ItemStack(Material.ENDER_PEARL)); break;
            case WITCH: drops.add(new ItemStack(Material.GLASS_BOTTLE)); break;
            case SLIME: drops.add(new ItemStack(Material.SLIME_BALL)); break;
            case MAGMA_CUBE: drops.add(new ItemStack(Material.MAGMA_CREAM)); break;
            case GHAST: drops.add(new ItemStack(Material.GHAST_TEAR)); break;
            case SQUID: drops.add(new ItemStack(Material.INK_SACK)); break;
            case GUARDIAN: drops.add(new ItemStack(Material.PRISMARINE_SHARD)); break;
            case IRON_GOLEM: drops.add(new ItemStack(Material.IRON_INGOT, 3)); drops.add(new ItemStack(Material.RED_ROSE)); break;
            case SNOWMAN: drops.add(new ItemStack(Material.SNOW_BALL)); break;
            case WITHER: drops.add(new ItemStack(Material.NETHER_STAR)); break;
            default: break;
        }
        return drops;
    }

    public CraftLivingEntity(CraftWorld world, Location location, EntityType type, double maxHealth) {
        super(world, location, type);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    protected CraftLivingEntity(CraftWorld world, Location location, EntityType type, java.util.UUID uuid) {
        super(world, location, type, uuid);
        this.maxHealth = 20;
        this.health = 20;
    }

    @Override
    public void tick() {
        super.tick();
        if (noDamageTicks > 0) noDamageTicks--;
        // Effects only count down and expire here; in the game they also act every tick, so poison
        // hurts and regeneration heals.
        synchronized (effects) {
            for (PotionEffect effect : new ArrayList<>(effects.values())) {
                if (effect.getDuration() <= 1) effects.remove(effect.getType());
                else effects.put(effect.getType(), new PotionEffect(effect.getType(), effect.getDuration() - 1, effect.getAmplifier(), effect.isAmbient(), effect.hasParticles()));
            }
        }
    }

    public void damage(double amount) { damage(amount, null); }

    public void damage(double amount, Entity source) { damage(amount, source, EntityDamageEvent.DamageCause.CUSTOM); }

    /** Damage by the source (a hit, or a projectile's) or, with none, of the cause, e.g. SUFFOCATION inside a block. */
    public void damage(double amount, Entity source, EntityDamageEvent.DamageCause cause) {
        // The event carries only the base amount, so armour and resistance reduce nothing, and
        // noDamageTicks is set below but never checked, so hits inside the no-damage time still
        // count, unlike in the game.
        if (dead) return;
        EntityDamageEvent event = source == null ? new EntityDamageEvent(this, cause, amount)
                : new EntityDamageByEntityEvent(source, this, source instanceof Projectile ? EntityDamageEvent.DamageCause.PROJECTILE : EntityDamageEvent.DamageCause.ENTITY_ATTACK, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        setLastDamageCause(event);
        Entity damager = source instanceof Projectile && ((Projectile) source).getShooter() instanceof Entity ? (Entity) ((Projectile) source).getShooter() : source;
        if (damager instanceof Player) killer = (Player) damager;
        lastDamage = event.getFinalDamage();
        noDamageTicks = maximumNoDamageTicks;
        health = Math.max(0, health - event.getFinalDamage());
        if (health <= 0) die();
    }

    /** Runs the death of this entity: the death event, its drops, and its removal. */
    protected void die() {
        List<ItemStack> drops = vanillaDrops();
        for (ItemStack item : new ItemStack[] {equipment.getItemInHand(), equipment.getHelmet(), equipment.getChestplate(), equipment.getLeggings(), equipment.getBoots()}) {
            if (item != null) drops.add(item);
        }
        // Fixed experience in this stub: 5 for a monster and 1 for an animal, and only with a
        // player killer; in the game it differs by mob and is random for animals.
        int exp = killer == null ? 0 : this instanceof org.bukkit.entity.Monster ? 5 : this instanceof org.bukkit.entity.Animals ? 1 : 0;
        EntityDeathEvent event = new EntityDeathEvent(this, drops, exp);
        Bukkit.getPluginManager().callEvent(event);
        for (ItemStack drop : event.getDrops()) if (drop != null && drop.getType() != Material.AIR) world.dropItemNaturally(location, drop);
        setDead();
    }

    public double getHealth() { return health; }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + "(" + health + ")");
        this.health = health;
        if (health == 0 && !dead) die();
    }

    public double getMaxHealth() { return maxHealth; }

    public void setMaxHealth(double health) {
        if (health <= 0) throw new IllegalArgumentException("Max health must be greater than 0");
        maxHealth = health;
        if (this.health > health) this.health = health;
    }

    /**
     * 1.62 for every living entity in this stub; CraftBukkit gives each type its own head height,
     * and a sneaking player's is lower.
     */
    public double getEyeHeight() { return 1.62; }
    /**
     * The argument is ignored in this stub.
     */
    public double getEyeHeight(boolean ignoreSneaking) { return getEyeHeight(); }

    public Location getEyeLocation() {
        Location loc = getLocation();
        loc.setY(loc.getY() + getEyeHeight());
        return loc;
    }

    public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
        List<Block> blocks = new ArrayList<>();
        Location eye = getEyeLocation();
        Vector step = eye.getDirection().multiply(0.2);
        Location at = eye.clone();
        // Steps 0.2 blocks along the look direction instead of CraftBukkit's block iterator, so a
        // block the ray only clips at a corner can be missed.
        for (int i = 0; i <= Math.min(maxDistance, 120) * 5; i++) {
            Block block = at.getBlock();
            if (blocks.isEmpty() || !blocks.get(blocks.size() - 1).equals(block)) {
                blocks.add(block);
                boolean passes = transparent == null ? block.getType() == Material.AIR : transparent.contains(block.getType());
                if (!passes) break;
            }
            at.add(step);
        }
        return blocks;
    }

    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        List<Block> blocks = getLineOfSight(transparent, maxDistance);
        return blocks.get(blocks.size() - 1);
    }

    public Player getKiller() { return killer; }
    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        synchronized (effects) {
            PotionEffect current = effects.get(effect.getType());
            if (current != null && !force) {
                int level = current.getAmplifier();
                if (level > effect.getAmplifier() || level == effect.getAmplifier() && current.getDuration() > effect.getDuration()) return false;
            }
            // Instant health and harm act alike on every entity here; in the game undead mobs are
            // hurt by healing and healed by harming.
            if (effect.getType().equals(PotionEffectType.HEAL)) setHealth(Math.min(maxHealth, health + (4 << effect.getAmplifier())));
            else if (effect.getType().equals(PotionEffectType.HARM)) damage(6 << effect.getAmplifier());
            else effects.put(effect.getType(), effect);
            return true;
        }
    }

    public boolean addPotionEffects(Collection<PotionEffect> effects) {
        boolean success = true;
        for (PotionEffect effect : effects) success &= addPotionEffect(effect);
        return success;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        synchronized (effects) {
            return effects.containsKey(type);
        }
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        synchronized (effects) {
            return effects.get(type);
        }
    }

    public void removePotionEffect(PotionEffectType type) {
        synchronized (effects) {
            effects.remove(type);
        }
    }

    public Collection<PotionEffect> getActivePotionEffects() {
        synchronized (effects) {
            return new ArrayList<>(effects.values());
        }
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.getWorld() != getWorld()) return false;
        Location from = getEyeLocation();
        Location to = other instanceof LivingEntity ? ((LivingEntity) other).getEyeLocation() : other.getLocation();
        double distance = from.distance(to);
        Vector step = to.toVector().subtract(from.toVector()).normalize().multiply(0.2);
        Location at = from.clone();
        for (double d = 0; d < distance; d += 0.2) {
            if (at.getBlock().getType().isSolid()) return false;
            at.add(step);
        }
        return true;
    }

    public void setRemoveWhenFarAway(boolean remove) { removeWhenFarAway = remove; }
    public EntityEquipment getEquipment() { return equipment; }
    public void setCanPickupItems(boolean pickup) { canPickupItems = pickup; }

    public Entity getLeashHolder() throws IllegalStateException {
        if (leashHolder == null) throw new IllegalStateException("Entity not leashed");
        return leashHolder;
    }

    public boolean setLeashHolder(Entity holder) {
        if (dead) return false;
        leashHolder = holder;
        return true;
    }

    public void setAI(boolean ai) { this.ai = ai; }
    public boolean hasAI() { return ai; }
    private boolean saveOnDisk = true, forceMobAI;

    public void setSaveOnDisk(boolean saveOnDisk) { this.saveOnDisk = saveOnDisk; }
    public void setForceMobAI(boolean forceMobAI) { this.forceMobAI = forceMobAI; }
    public boolean isForceMobAI() { return forceMobAI; }
    public org.bukkit.Sound getHurtSound() { throw new UnsupportedOperationException("hurt sounds came after 1.8"); }
    public AttributeInstance getAttribute(Attribute attribute) { throw new UnsupportedOperationException("attributes came after 1.8"); }
    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile) { return launchProjectile(projectile, null); }

    public <T extends Projectile> T launchProjectile(Class<? extends T> projectile, Vector velocity) {
        Location at = getEyeLocation();
        CraftEntity entity = CraftEntityTypes.create(world, at, projectile);
        if (!(entity instanceof Projectile)) throw new IllegalArgumentException("Cannot launch " + projectile.getName());
        T launched = projectile.cast(entity);
        launched.setShooter(this);
        launched.setVelocity(velocity != null ? velocity : at.getDirection().multiply(1.5));
        ProjectileLaunchEvent event = new ProjectileLaunchEvent(launched);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            entity.setDead();
            return launched;
        }
        world.addEntity(entity);
        return launched;
    }

    /** A mob's ranged attack: with its AI on, it launches the projectile from its eyes at the nearest living target of the class within the range (no player in creative). */
    protected void shootNearest(Class<? extends LivingEntity> targets, double range, Class<? extends Projectile> projectile) {
        if (dead || !ai) return;
        LivingEntity target = null;
        for (Entity entity : getNearbyEntities(range, range, range)) {
            if (!targets.isInstance(entity) || entity.isDead() || entity.getLocation().distanceSquared(location) > range * range
                    || entity instanceof Player && ((Player) entity).getGameMode() == org.bukkit.GameMode.CREATIVE) continue;
            if (target == null || entity.getLocation().distanceSquared(location) < target.getLocation().distanceSquared(location)) target = (LivingEntity) entity;
        }
        if (target != null) launchProjectile(projectile, target.getEyeLocation().toVector().subtract(getEyeLocation().toVector()).normalize().multiply(1.5));
    }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    @Override
    public net.minecraft.server.v1_8_R3.EntityLiving getHandle() { return (net.minecraft.server.v1_8_R3.EntityLiving) super.getHandle(); }
}
