/*
 * Describes a pet that is present in the world: an armor stand that displays it, an optional
 * tracker entity that moves it, and the owner, data and definition behind them. The default
 * methods build location, removal, feeding and skin changes on those accessors alone.
 */
package net.syneren.common.modules.modules.pets.entity;

import java.util.UUID;

import net.syneren.common.modules.modules.pets.enums.PetFollowType;
import net.syneren.common.modules.modules.pets.enums.PetState;
import net.syneren.common.modules.modules.pets.skins.PetSkin;
import net.syneren.common.modules.modules.pets.user.PetMember;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public interface ActivePet {
    void spawn(PetMember member, Location location);
    void setup();

    ArmorStand getEntity();
    LivingEntity getTracker();
    PetMember getOwner();
    void setOwner(PetMember member);

    /**
     * The tracker's position wins; without a tracker the armor stand must be set.
     */
    default Location getLocation() {
        if (getTracker() != null) return getTracker().getLocation();
        return getEntity().getEyeLocation();
    }

    PetData getData();
    void setData(PetData data);

    Pet getPet();
    void setPet(Pet pet);

    UUID getPetId();

    default void remove() {
        if (getTracker() != null) getTracker().remove();
        if (getEntity() != null) getEntity().remove();
        setOwner(null);
    }

    PetState getState();
    void setState(PetState state);

    void effect(int id);

    PetFollowType getFollowType();
    void setFollowType(PetFollowType followType);

    void makePet(Location location);

    default boolean canFeedAgain() {
        // A last-food time of 0 means the pet was never fed, so it may eat regardless of the
        // next-food time.
        if (getData().getLastFood() == 0) return true;
        return System.currentTimeMillis() >= getData().getNextFoodTime();
    }

    default void eat() {
        getData().setLastFood(System.currentTimeMillis());
    }

    /**
     * The skin is stored first so the definition's setup, run next, sees it; null is allowed.
     */
    default void updateSkin(@Nullable PetSkin skin) {
        getData().setPetSkin(skin);
        getPet().setup(this);
    }
}
