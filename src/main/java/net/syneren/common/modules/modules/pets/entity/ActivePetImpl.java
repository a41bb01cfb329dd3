/*
 * Brings an owned pet into the world and keeps it animated. spawn first calls makePet, which
 * spawns a bat tracker bound to the online owner, then creates a small invisible armor stand for
 * display. It tags both entities with pet and owner metadata, runs the definition's setup and
 * follow hooks, and adds itself to the registry's active pets. effect sets the state to WALKING or
 * IDLE by comparing the armor stand's position with the last recorded one, then passes the id on
 * to the definition.
 */
package net.syneren.common.modules.modules.pets.entity;

import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.bat.OwnableBat;
import net.syneren.common.modules.modules.pets.enums.PetFollowType;
import net.syneren.common.modules.modules.pets.enums.PetState;
import net.syneren.common.modules.modules.pets.metadata.PetMetadata;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.location.LocationUtil;
import net.syneren.common.utils.mob.AIUtils;
import net.syneren.common.utils.particles.ReflectionUtils;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

@Getter
@Setter
@NoArgsConstructor
public class ActivePetImpl extends OwnedPet implements ActivePet {
    private PetMember owner;
    private ArmorStand entity;
    private LivingEntity tracker;
    private PetFollowType followType;
    private PetState state;
    private Location previousLocation;

    /**
     * Copies id, data and definition from a stored pet; owner, entities and state stay unset until
     * spawn.
     */
    public ActivePetImpl(OwnedPet ownedPet) {
        setData(ownedPet.getData());
        setId(ownedPet.getId());
        setPet(ownedPet.getPet());
    }

    @Override
    public void spawn(PetMember member, Location location) {
        if (member != null) owner = member;
        // makePet runs before the armor stand exists, so the tracker is set when its save flag is
        // changed below.
        makePet(location);

        entity = location.getWorld().spawn(location, ArmorStand.class);
        entity.setSmall(true);
        entity.setGravity(false);
        entity.setVisible(false);
        entity.setBasePlate(false);

        if (getData() != null && getData().getName() != null) {
            entity.setCustomName(getData().getName());
            // An empty name still becomes the custom name but is not shown.
            entity.setCustomNameVisible(getData().getName().length() > 0);
        }

        // Any error from these calls is swallowed, so spawning continues either way.
        try {
            entity.setSaveOnDisk(false);
            tracker.setSaveOnDisk(false);
        } catch (Throwable ignored) {}

        Metadata.provideForEntity(entity).put(PetMetadata.PET_ENTITY, this);
        // getOwner is the given member, or the owner set before spawn when none is given.
        Metadata.provideForEntity(entity).put(PetMetadata.PET_OWNER, getOwner().getName());

        setup();

        this.getPet().follow(this);

        PetsModule.getRegistry().getActivePets().add(this);
    }

    @Override
    public void setup() {
        getPet().setup(this);
    }

    @Override
    public Pet getPet() {
        return super.getPet();
    }

    @Override
    public UUID getPetId() {
        return getId();
    }

    @Override
    public void effect(int id) {
        // The first call records the current position, so it compares the position with itself.
        if (previousLocation == null) previousLocation = getEntity().getLocation();
        if (LocationUtil.hasMoved(previousLocation, entity.getLocation())) {
            // The reference point only advances on detected movement, so movement is measured from
            // where the pet was last seen moving.
            previousLocation = entity.getLocation();
            state = PetState.WALKING;
        } else {
            state = PetState.IDLE;
        }

        this.getPet().effect(this, id);
    }

    @Override
    public void makePet(Location location) {
        // A tracker that is still valid from an earlier call is removed first, so repeated calls
        // leave one tracker.
        if (tracker != null && tracker.isValid()) {
            tracker.remove();
        }
        PetsModule module = Core.getModuleManager().get(PetsModule.class);
        if (module == null) return;
        // The spawner's result is cast to OwnableBat, so it must return that type.
        OwnableBat entity = (OwnableBat) module.getEntityPetSpawn().spawnEntity(location, module);
        if (entity == null) return;

        // The bat is kept only when an owner exists and is online; otherwise it is removed at
        // once.
        if (getOwner() != null && getOwner().getPlayer().isOnline()) {
            entity.setMaster(getOwner().getPlayer());
            entity.setPet(this);

            tracker = entity.getAsBat();
            tracker.setRemoveWhenFarAway(false);
            // A duration of Integer.MAX_VALUE ticks makes the invisibility last indefinitely; the
            // final false hides its particles.
            tracker.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 1, true, false));
            // High maximum health, filled completely, makes the tracker hard to kill.
            tracker.setMaxHealth(1000);
            tracker.setHealth(tracker.getMaxHealth());
            Metadata.provideForEntity(tracker).put(PetMetadata.PET_ENTITY, this);
            Metadata.provideForEntity(tracker).put(AIUtils.MOB_AI, true);
            Metadata.provideForEntity(tracker).put(PetMetadata.PET_OWNER, getOwner().getName());
            AIUtils.updateAi(tracker);

            // Only from v1_16_R1 on is setSilent invoked by reflection, and only below that
            // version does the delayed task force mob AI.
            if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
                try {
                    ReflectionUtils.invokeMethod(tracker, "setSilent", true);
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }

            setFollowType(PetFollowType.FLYING);

            // The teleport to the spawn location waits one tick.
            new BukkitRunnable() {

                @Override
                public void run() {
                    tracker.teleport(location);
                    if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) tracker.setForceMobAI(true);
                }
            }.runTaskLater(Core.getInstance(), 1L);
        } else {
            entity.getAsBat().remove();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses only the pet id, matching the id-based hashCode inherited from OwnedPet.
        if (!(o instanceof ActivePetImpl)) return false;
        return ((ActivePetImpl) o).getPetId().equals(getPetId());
    }
}
