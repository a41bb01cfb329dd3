package net.syneren.common.modules.modules.dungeons.mob;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.modules.modules.dungeons.DungeonMetadata;
import net.syneren.common.modules.modules.dungeons.dungeon.Dungeon;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

/**
 * Represents an entity which can be spawned in a dungeon.
 *
 * @param <T> the type parameter
 */
public abstract class DungeonEntity<T extends LivingEntity> {

    /**
     * The entity class.
     */
    protected Class<T> entityClass;
    /**
     * The spawned entity.
     */
    protected T entity;
    private String spawnRegion;
    private Location spawnedLocation;
    /**
     * The Dungeon.
     */
    protected Dungeon dungeon;
    /**
     * Null unless setMobType was called; the config-backed getters then fall back to their
     * defaults.
     */
    private DungeonMobType mobType;

    /**
     * Instantiates a new Dungeon entity.
     *
     * @param entityClass the entity class
     */
    public DungeonEntity(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * Spawn.
     *
     * @param location the location
     */
    public void spawn(Location location) {
        // Location is stored before spawning so it is set even if later steps throw.
        this.spawnedLocation = location;
        this.entity = spawnEntity(location);
        // Zombie is handled separately because baby state is not covered by setAdult on every
        // server version.
        if (entity instanceof Zombie) ((Zombie) entity).setBaby(false);
        if (entity instanceof Ageable) ((Ageable) entity).setAdult();

        // Clears spawn-time gear so only what applyEffects gives remains; drop chances are zeroed
        // below so gear never drops.
        entity.getEquipment().clear();
        entity.getEquipment().setArmorContents(new ItemStack[4]);
        entity.getEquipment().setItemInHand(null);

        String region = WGAPI.getRegion(location);
        if (region != null) {
            this.setSpawnRegion(region);
        }

        // not available on every server version
        try {
            // Throwable is caught because on server versions without these methods the call fails
            // with a linkage error, not an exception.
            entity.setForceMobAI(true);
        } catch (Throwable ignored) {

        }

        try {
            entity.setSaveOnDisk(false);
        } catch (Throwable ignored) {

        }

        // Must be set before applyEffects so effect code and findNearbyEntities can recognise this
        // as a dungeon mob.
        Metadata.provideForEntity(entity).put(DungeonMetadata.DUNGEON_MOB, this);

        applyEffects(entity);

        if (!DungeonHandler.getInstance().isCombatTag()) {
            Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
        }

        // Above 1 raises max health first, then heals to it; below 1 lowers health first, because
        // max health cannot drop below current health. E.g. 20 health at 0.5 gives 10/10, at 2
        // gives 40/40.
        if (DungeonHandler.getInstance().getHealthModifier() != 1) {
            if (DungeonHandler.getInstance().getHealthModifier() > 1) {
                entity.setMaxHealth(entity.getHealth() * DungeonHandler.getInstance().getHealthModifier());
                entity.setHealth(entity.getMaxHealth());
            } else {
                entity.setHealth(entity.getHealth() * DungeonHandler.getInstance().getHealthModifier());
                entity.setMaxHealth(entity.getHealth());
            }
        }

        // The name shows current health rounded to one decimal and is rebuilt by updateNametag
        // when health changes.
        entity.setCustomName(Util.color(getName() + "&7 - " + ChatColor.DARK_GREEN + Util.round(entity.getHealth(), 1)));
        entity.setCustomNameVisible(true);

        entity.getEquipment().setHelmetDropChance(0);
        entity.getEquipment().setChestplateDropChance(0);
        entity.getEquipment().setLeggingsDropChance(0);
        entity.getEquipment().setBootsDropChance(0);
        entity.getEquipment().setItemInHandDropChance(0);

    }

    /**
     * Find nearby entities list.
     *
     * @return the list
     */
    public List<LivingEntity> findNearbyEntities() {
        List<LivingEntity> entities = new ArrayList<>();
        // Only non-player living entities within 1.5 blocks that carry the dungeon mob marker are
        // returned; the list is empty if none match.
        for (Entity nearbyEntity : this.entity.getNearbyEntities(1.5, 1.5, 1.5)) {
            if (nearbyEntity instanceof LivingEntity && !(nearbyEntity instanceof Player)) {
                Optional<MetadataMap> forEntity = Metadata.getForEntity(nearbyEntity);
                if (forEntity.isPresent()) {
                    MetadataMap metadataMap = forEntity.get();
                    if (metadataMap.has(DungeonMetadata.DUNGEON_MOB)) {
                        entities.add((LivingEntity) nearbyEntity);
                    }
                }

            }
        }
        return entities;
    }

    /**
     * Apply modifiers.
     *
     * @param modifiers the modifiers
     */
    public void applyModifiers(Map<MobModifiers, Object> modifiers) {
        if (modifiers.isEmpty()) {
            return;
        }
        for (Map.Entry<MobModifiers, Object> ent : modifiers.entrySet()) {
            MobModifiers mobModifiers = ent.getKey();
            Object value = ent.getValue();
            switch (mobModifiers) {
                case NAME:
                    // "{name}" in the configured text is replaced by this mob's own name.
                    String name = mobModifiers.getAsString(value).replace("{name}", this.getName());
                    entity.setCustomNameVisible(true);
                    entity.setCustomName(Util.color(name + "&7 - " + ChatColor.DARK_GREEN + Util.round(entity.getHealth(), 1)));
                    break;
                case DAMAGE:
                    final double damage = mobModifiers.getAsDouble(value);
                    // Zero or negative damage values are ignored.
                    if (damage <= 0) {
                        break;
                    }
                    MetadataMap metadata = Metadata.provideForEntity(entity);
                    double newDamage = 0;
                    // The base is read from the boss melee key but the sum is written under the
                    // dungeon key, so it is not added up across repeated calls. E.g. a base of 4
                    // with a modifier of 3 stores 7.
                    if (metadata.has(BossMetadata.MELEE_DAMAGE)) {
                        newDamage = metadata.get(BossMetadata.MELEE_DAMAGE).get();
                    }
                    Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, newDamage + damage);
                    break;
                case HEALTH:
                    double health = mobModifiers.getAsDouble(value);
                    if (health > 0) {
                        // Adds to max health and then heals fully; zero or negative values are
                        // ignored.
                        entity.setMaxHealth(entity.getMaxHealth() + health);
                        entity.setHealth(entity.getMaxHealth());
                    }
                    break;
            }
        }
    }

    /**
     * Spawn entity t.
     *
     * @param location the location
     * @return the t
     */
    public T spawnEntity(Location location) {
        return location.getWorld().spawn(location, this.entityClass);
    }

    /**
     * Apply effects.
     *
     * @param entity the entity
     */
    public abstract void applyEffects(T entity);

    /**
     * The drops of this mob, taken from its mob configuration.
     *
     * @return List of custom dungeon drops
     */
    public List<DungeonDrop> getDrops() {
        // An empty list is returned when the type is unset or has no configuration.
        if (this.mobType != null && DungeonHandler.getInstance().getConfiguration().containsKey(this.mobType)) {
            return DungeonHandler.getInstance().getConfiguration().get(this.mobType).getDrops();
        }
        return new ArrayList<>();
    }

    /**
     * Gets max health.
     *
     * @param def fallback health, in case the health wasn't set in the dungeon config
     * @return the max health
     */
    public double getHealth(double def) {
        // Zero or negative in the dungeon config means unset, and the fallback is used.
        double health = this.getDungeon().getConfig().getHealth();
        if (health <= 0) {
            return def;
        }
        return health;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public abstract String getName();

    /**
     * Gets triggered when this mob dies in the dungeon.
     *
     * @param killer the killer
     */
    public void onDeath(Player killer) {

    }

    /**
     * Gets dungeon chance weight.
     *
     * @return the weight
     */
    public float getWeight() {
        // Weight used when picking this mob; 100 unless overridden.
        return 100;
    }

    /**
     * Dropped exp. of this entity.
     * This value will be taken from the config files.
     *
     * @return the int
     */
    public int getDroppedExp() {
        if (this.mobType != null && DungeonHandler.getInstance().getConfiguration().containsKey(this.mobType)) {
            return DungeonHandler.getInstance().getConfiguration().get(this.mobType).getDroppedExperience();
        }
        // 5 is the default when no configuration is found.
        return 5;
    }

    /**
     * How many drops this mob can have.
     * This value will be taken from the config files.
     *
     * @return the max drops
     * @see #getForceMinimumDrops()
     */
    public int getMaxDrops() {
        if (this.mobType != null && DungeonHandler.getInstance().getConfiguration().containsKey(this.mobType)) {
            return DungeonHandler.getInstance().getConfiguration().get(this.mobType).getMaxDrops();
        }
        return 1;
    }

    /**
     * Number of drops this mob is forced to drop.
     * This value will be taken from the config files.
     *
     * @return the force minimum drops
     * @see #getMaxDrops()
     */
    public int getForceMinimumDrops() {
        if (this.mobType != null && DungeonHandler.getInstance().getConfiguration().containsKey(this.mobType)) {
            return DungeonHandler.getInstance().getConfiguration().get(this.mobType).getForceDrops();
        }
        return 0;
    }

    /**
     * Sets a new name of this entity.
     *
     * @param newHealth     the new health
     * @param configuration the mob configuration
     */
    public void updateNametag(double newHealth, DungeonMobConfiguration configuration) {
        // The name is cleared first so nothing of the old tag stays if building the new one fails.
        this.entity.setCustomName("");

        // The name modifier is used only when the mob recorded a spawn region and that region has
        // a name modifier configured.
        if (configuration != null && configuration.getModifiers() != null && spawnRegion != null && configuration.getModifiers().containsKey(spawnRegion)
                && configuration.getModifiers().get(spawnRegion).containsKey(MobModifiers.NAME)) {
            String name = MobModifiers.NAME.getAsString(configuration.getModifiers().get(spawnRegion).get(MobModifiers.NAME)).replace("{name}", this.getName());
            entity.setCustomNameVisible(true);
            entity.setCustomName(Util.color(name + "&7 - " + scaled(newHealth, this.entity.getMaxHealth()) + Util.round(newHealth, 1)));
        } else {
            entity.setCustomName(Util.color(this.getName() + "&7 - " + scaled(newHealth, this.entity.getMaxHealth()) + Util.round(newHealth, 1)));
        }
    }

    private ChatColor scaled(double val, double maxVal) {
        ChatColor[] colors = new ChatColor[]{ChatColor.DARK_RED, ChatColor.RED, ChatColor.GOLD, ChatColor.YELLOW, ChatColor.GREEN, ChatColor.DARK_GREEN};
        // Splits the health fraction into six bands. E.g. 10 of 20 gives floor(3) = GREEN-side
        // index 3 (YELLOW); full health gives 6, clamped to 5. Negative health or a max of 0 would
        // give an out-of-range index.
        int index = NumberConversions.floor(val * colors.length / maxVal);
        if (index >= colors.length) {
            index = colors.length - 1;
        }
        return colors[index];
    }

    /**
     * Gets entity class.
     *
     * @return the entity class
     */
    public Class<T> getEntityClass() {
        return entityClass;
    }

    /**
     * Gets entity.
     *
     * @return the entity
     */
    public T getEntity() {
        return entity;
    }

    /**
     * Gets spawn region.
     *
     * @return the spawn region
     */
    public String getSpawnRegion() {
        return spawnRegion;
    }

    /**
     * Gets spawned location.
     *
     * @return the spawned location
     */
    public Location getSpawnedLocation() {
        return spawnedLocation;
    }

    /**
     * Gets dungeon.
     *
     * @return the dungeon
     */
    public Dungeon getDungeon() {
        return dungeon;
    }

    /**
     * Gets mob type.
     *
     * @return the mob type
     */
    public DungeonMobType getMobType() {
        return mobType;
    }

    /**
     * Sets spawn region.
     *
     * @param spawnRegion the spawn region
     */
    public void setSpawnRegion(String spawnRegion) {
        this.spawnRegion = spawnRegion;
    }

    /**
     * Sets spawned location.
     *
     * @param spawnedLocation the spawned location
     */
    public void setSpawnedLocation(Location spawnedLocation) {
        this.spawnedLocation = spawnedLocation;
    }

    /**
     * Sets dungeon.
     *
     * @param dungeon the dungeon
     */
    public void setDungeon(Dungeon dungeon) {
        this.dungeon = dungeon;
    }

    /**
     * Sets mob type.
     *
     * @param mobType the mob type
     */
    void setMobType(DungeonMobType mobType) {
        this.mobType = mobType;
    }
}
