package net.raldenix.compatibility.api.sub;

import java.util.List;

import net.raldenix.compatibility.api.Compatibility;
import net.raldenix.compatibility.api.entity.Hologram;
import net.raldenix.compatibility.api.util.EntityAttribute;

import org.bukkit.Location;
import org.bukkit.entity.Ambient;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Entity;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.TNTPrimed;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EntityCompatibility extends Compatibility {

    /**
     * @param source Who placed the given tnt
     * @param tnt A tnt entity
     */
    void setTntSource(@Nullable LivingEntity source, @NotNull TNTPrimed tnt);

    /**
     * @param entity Any given entity
     * @param location Where to teleport the entity
     */
    void forceTeleport(@NotNull Entity entity, @NotNull Location location);

    /**
     * @param entity Any given entity
     * @param state Whether the entity has an ai (possibility to move) or not
     */
    void setAi(@NotNull Entity entity, boolean state);

    /**
     * @param entity Any given entity
     * @param state Whether the entity makes noises or not
     */
    void setSilent(@NotNull Entity entity, boolean state);

    /**
     * @param creeper Given creeper entity to ignite
     */
    void igniteCreeper(@NotNull Creeper creeper);

    /**
     * @param creeper Given creeper to explode
     * @param seconds Seconds as ticks (20 = 1s)
     */
    void setCreeperMaxFuseTicks(@NotNull Creeper creeper, int seconds);

    /**
     * @param entity Any given entity
     * @param x X where to navigate to
     * @param y Y where to navigate to
     * @param z Z where to navigate to
     * @param speed Speed with which to navigate
     */
    void navigate(@NotNull Creature entity, double x, double y, double z, double speed);

    /**
     * @param entity Any given entity
     * @param location Where to navigate to
     * @param speed Speed with which to navigate
     */
    default void navigate(@NotNull Creature entity, Location location, double speed) {
        // Only the coordinates are used; the location's world, yaw and pitch are ignored.
        navigate(entity, location.getX(), location.getY(), location.getZ(), speed);
    }

    /**
     * @param entity Any given entity
     * @param x X where to navigate to
     * @param y Y where to navigate to
     * @param z Z where to navigate to
     * @implNote Same as {@link #navigate(Creature, double, double, double, double)} with attribute {@link  EntityAttribute#GENERIC_MOVEMENT_SPEED}
     */
    default void navigate(@NotNull Creature entity, double x, double y, double z) {
        // Speed falls back to the creature's own movement-speed attribute, so a creature with a
        // slowed attribute also navigates slower.
        navigate(entity, x, y, z, getAttribute(entity, EntityAttribute.GENERIC_MOVEMENT_SPEED));
    }

    /**
     * @param entity Any given entity
     * @param location Where to navigate to
     * @implNote Same as {@link #navigate(Creature, Location, double)} with attribute {@link  EntityAttribute#GENERIC_MOVEMENT_SPEED}
     */
    default void navigate(@NotNull Creature entity, Location location) {
        // Skips the Location overload with a speed and calls the coordinate form directly, with
        // the same attribute-based speed.
        navigate(entity, location.getX(), location.getY(), location.getZ(), getAttribute(entity, EntityAttribute.GENERIC_MOVEMENT_SPEED));
    }

    /**
     * @param entity Any given entity
     * @param x X where to navigate to
     * @param y Y where to navigate to
     * @param z Z where to navigate to
     * @param speed Speed with which to navigate
     */
    void navigate(@NotNull Ambient entity, double x, double y, double z, double speed);

    /**
     * @param entity Any given entity
     * @param location Where to navigate to
     * @param speed Speed with which to navigate
     */
    default void navigate(@NotNull Ambient entity, Location location, double speed) {
        // As with creatures, only x, y and z of the location are passed on.
        navigate(entity, location.getX(), location.getY(), location.getZ(), speed);
    }

    /**
     * @param entity Any given entity
     * @param x X where to navigate to
     * @param y Y where to navigate to
     * @param z Z where to navigate to
     * @implNote Same as {@link #navigate(Ambient, double, double, double, double)} with attribute {@link  EntityAttribute#GENERIC_MOVEMENT_SPEED}
     */
    default void navigate(@NotNull Ambient entity, double x, double y, double z) {
        // Ambient is accepted here as a LivingEntity for the attribute lookup.
        navigate(entity, x, y, z, getAttribute(entity, EntityAttribute.GENERIC_MOVEMENT_SPEED));
    }

    /**
     * @param entity Any given entity
     * @param location Where to navigate to
     * @implNote Same as {@link #navigate(Ambient, Location, double)} with attribute {@link  EntityAttribute#GENERIC_MOVEMENT_SPEED}
     */
    default void navigate(@NotNull Ambient entity, Location location) {
        // Uses the entity's movement-speed attribute as the speed.
        navigate(entity, location.getX(), location.getY(), location.getZ(), getAttribute(entity, EntityAttribute.GENERIC_MOVEMENT_SPEED));
    }

    /**
     * Sets an attribute to given value
     * @param entity Any given living entity
     * @param attribute The attribute to modify
     * @param value The new value for the given attribute
     */
    void setAttribute(@NotNull LivingEntity entity, @NotNull EntityAttribute attribute, double value);

    /**
     * Gets an attribute's value
     * @param entity Any given living entity
     * @param attribute The attribute to retrieve
     * @return The attribute's value
     */
    double getAttribute(@NotNull LivingEntity entity, @NotNull EntityAttribute attribute);

    /**
     * Let a given livingentity react like it is damaged without hearts being removed
     * @param entity Any given living entity
     * @param sound Should Minecraft's hit sound be played
     * @param source Source to the damage (can be null!)
     */
    void fakeDamage(@NotNull LivingEntity entity, boolean sound, @Nullable Player source);

    /**
     * Shortcut with no damage source.
     */
    default void fakeDamage(LivingEntity entity, boolean sound) {
        fakeDamage(entity, sound, null);
    }

    /**
     * @param golem Iron golem to play attack effect on
     */
    void ironGolemAttackEffect(@NotNull IronGolem golem);

    /**
     * @param location Location of the hologram
     * @param lines Each line of text above the location, with index 0 as most top position
     * @param initialYOffset Offset on y-axis of each line
     */
    Hologram createHologram(@NotNull Location location, @NotNull List<String> lines, double initialYOffset);

    default Hologram createHologram(@NotNull Location location, List<String> lines) {
        // Lines are spaced 0.23 blocks apart by default.
        return createHologram(location, lines, 0.23D);
    }

}
