/*
 * Abstract template for one kind of boss, bound to the entity class it spawns and to its BossType.
 * Subclasses register attacks and ultimates through the chainable add methods, supply the four
 * armor pieces, and may override the chunk-loading hook that spawnEntity calls before spawning.
 * Spawn, evolve and death callbacks, combat multipliers and ranges are held here, and Lombok
 * setters let callers replace them.
 */
package net.syneren.common.modules.modules.bosses.boss;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.EntityBuilder;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

@Getter
public abstract class Boss<T extends LivingEntity> {

    private final Class<T> entityClass;
    private final BossType bossType;

    /**
     * Callbacks start as empty lambdas, so callers can invoke them without null checks.
     */
    @Setter
    private Consumer<ActiveBoss> onSpawn = unused -> {
    };

    @Setter
    private BiConsumer<ActiveBoss, Member> onEvolve = (boss, member) -> {
    };

    @Setter
    private Consumer<ActiveBoss> onDeath = unused -> {
    };

    @Setter
    private double maxHealth = 1000, strongMultiplier = 0.6, evolvedMultiplier = .8,
            eternalMultiplierBase = .8, eternalMultiplierHeatlh = 1.25, attackRange = 32, followRange = 40;

    /**
     * Both lists are final and keep the order in which entries were added; the Lombok getters hand
     * out these same lists.
     */
    private final List<BossAttack> attacks = new ArrayList<>();
    private final List<BossUltimate> ultimates = new ArrayList<>();

    public Boss(Class<T> entityClass, BossType bossType) {
        this.entityClass = entityClass;
        this.bossType = bossType;
    }

    /**
     * Chunks are loaded first, through an overridable hook, so the spawn lands in a loaded area.
     */
    public T spawnEntity(Location location) {
        // The location must carry a world, because the spawn is made through location.getWorld().
        loadChunks(location);
        return location.getWorld().spawn(location, entityClass);
    }

    /**
     * Returns this so registrations can be chained, for example addAttack(a).addUltimate(u).
     */
    protected Boss<T> addAttack(BossAttack attack) {
        attacks.add(attack);
        return this;
    }

    protected Boss<T> addUltimate(BossUltimate ultimate) {
        ultimates.add(ultimate);
        return this;
    }

    @Deprecated
    protected void loadChunks(Location location) {
        // no-op by default
    }

    /**
     * Returns Entity Builder by default with values being added.
     * Disable Baby, Disables Villager settings, remove ItemInHand and sets armor.
     */
    public EntityBuilder getEntityBuilder(LivingEntity entity) {
        // The armor getters are called anew on each invocation, so a subclass may return fresh
        // items every time.
        EntityBuilder<LivingEntity> zombieEntityBuilder = new EntityBuilder<>(entity);

        zombieEntityBuilder
                .setBaby(false)
                .setVillager(false)
                .setItemInHand(null)
                .setHelmet(getHelmet())
                .setChestplate(getChestplate())
                .setLeggings(getLeggings())
                .setBoots(getBoots());
        return zombieEntityBuilder;
    }

    public EntityBuilder getEntityBuilder(SynerenLivingEntity entity) {
        // Applies the same settings as the LivingEntity overload after unwrapping the wrapper; the
        // cast throws ClassCastException if the wrapped entity is not a LivingEntity.
        EntityBuilder<LivingEntity> zombieEntityBuilder = new EntityBuilder<>((LivingEntity) entity.getEntity());

        zombieEntityBuilder
                .setBaby(false)
                .setVillager(false)
                .setItemInHand(null)
                .setHelmet(getHelmet())
                .setChestplate(getChestplate())
                .setLeggings(getLeggings())
                .setBoots(getBoots());
        return zombieEntityBuilder;
    }

    public abstract ItemStack getHelmet();

    public abstract ItemStack getChestplate();

    public abstract ItemStack getLeggings();

    public abstract ItemStack getBoots();
}
