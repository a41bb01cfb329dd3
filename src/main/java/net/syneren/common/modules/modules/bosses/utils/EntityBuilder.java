package net.syneren.common.modules.modules.bosses.utils;

import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.utils.helper.metadata.Metadata;

import org.bukkit.Location;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;

/**
 * EntityBuilder - A utils class to easily create custom entities.
 */
public class EntityBuilder<T extends LivingEntity> {

    /**
     * Every setter below returns this builder, so calls can be chained, e.g. new
     * EntityBuilder<>(loc, Zombie.class).setHelmet(h).setHealth(40).
     */
    public T entity;

    /**
     * Creates a new EntityBuilder instance from a pre-spawned entity.
     */
    public EntityBuilder(T entity) {
        this.entity = entity;
    }

    /**
     * Creates a new EntityBuilder instance from a location and an entity class.
     */
    public EntityBuilder(Location location, Class<T> entityClass) {
        // The entity is spawned straight away, before any of the settings are applied.
        entity = location.getWorld().spawn(location, entityClass);
    }

    /**
     * @param itemStack The item to set in the main hand.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder setItemInHand(ItemStack itemStack) {
        entity.getEquipment().setItemInHand(itemStack);
        // A drop chance of 0 keeps the equipped item from dropping on death; the other armour
        // setters do the same.
        entity.getEquipment().setItemInHandDropChance(0.0f);
        return this;
    }

    /**
     * @param itemStack The item to set as head.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder setHelmet(ItemStack itemStack) {
        entity.getEquipment().setHelmet(itemStack);
        entity.getEquipment().setHelmetDropChance(0.0f);
        return this;
    }

    /**
     * @param itemStack The item to set as chest.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder setChestplate(ItemStack itemStack) {
        entity.getEquipment().setChestplate(itemStack);
        entity.getEquipment().setChestplateDropChance(0.0f);
        return this;
    }

    /**
     * @param itemStack The item to set as leggings.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder setLeggings(ItemStack itemStack) {
        entity.getEquipment().setLeggings(itemStack);
        entity.getEquipment().setLeggingsDropChance(0.0f);
        return this;
    }

    /**
     * @param itemStack The item to set as foot.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder setBoots(ItemStack itemStack) {
        entity.getEquipment().setBoots(itemStack);
        entity.getEquipment().setBootsDropChance(0.0f);
        return this;
    }

    /**
     * @param value Whether to set to entity as a baby.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder setBaby(boolean value) {
        // Zombie is checked first because it has its own baby flag, separate from Ageable.
        if (entity instanceof Zombie) {
            ((Zombie) entity).setBaby(value);
        } else if (entity instanceof Ageable) {
            if(value) {
                ((Ageable) entity).setBaby();
            } else {
                ((Ageable) entity).setAdult();
            }
        } else {
            // Entities that are neither Zombie nor Ageable make this method throw rather than
            // quietly do nothing.
            throw new UnsupportedOperationException("Cannot change age type of entity");
        }
        return this;
    }

    /**
     * Has no effect.
     * @param value Ignored.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder setVillager(boolean value) {
        return this;
    }

    /**
     * @param effect The potion effect to add.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder addPotionEffect(PotionEffect effect) {
        return addPotionEffect(effect, false);
    }

    /**
     * @param effect The potion effect to add.
     * @param force Whether to force the effect apart from other potion effects.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder addPotionEffect(PotionEffect effect, boolean force) {
        entity.addPotionEffect(effect, force);
        return this;
    }

    /**
     * @param amount Sets the health of the entity, raising the max health if needed.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder setHealth(double amount) {
        // The max is raised first because health is not allowed above max health; for example,
        // setHealth(500) on a 20-max mob sets max to 500 first, then health to 500.
        if(amount > entity.getMaxHealth()) {
            setMaxHealth(amount);
        }
        // A value less than the current max leaves the max as it is.
        entity.setHealth(amount);
        return this;
    }

    /**
     * @param amount Sets the max health of the entity.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder setMaxHealth(double amount) {
        entity.setMaxHealth(amount);
        return this;
    }

    /**
     * @param damage Sets the amount of damage the mob will deal to players.
     * @return The current EntityBuilder instance.
     */
    public EntityBuilder setBossMeleeDamage(double damage) {
        // The damage is stored in the entity's metadata under MELEE_DAMAGE rather than as an
        // attribute of the entity.
        Metadata.provideForEntity(getEntity()).put(BossMetadata.MELEE_DAMAGE, damage);
        return this;
    }

    public T getEntity() {
        return entity;
    }
}
