/*
 * Each run keeps every active pet beside its owner and animated. Once per second at most, a
 * tracker in the owner's world is teleported if it is more than 15 blocks away. A walking pet
 * between 5.75 and 15 blocks away is instead steered to a point 2 blocks from the owner. On every
 * run it plays the pet's effect, lets the pet type make the display entity follow its tracker and
 * sways the head. A pet whose entity or owner is gone is removed.
 */
package net.syneren.common.modules.modules.pets.tick;

import java.lang.reflect.InvocationTargetException;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.enums.PetFollowType;
import net.syneren.common.modules.modules.pets.user.PetMember;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wolf;
import org.bukkit.util.EulerAngle;

@Getter
@Setter
public class PetsTick implements Runnable {

    private final PetsModule module;
    private int taskId;
    /**
     * Holds the earliest time, in milliseconds, at which the next location update may run. It
     * starts at 0, so the first run updates.
     */
    private long lastUpdate;

    public PetsTick(final PetsModule module) {
        this.module = module;
        this.lastUpdate = 0;
    }

    private static boolean didCheck = false;

    @Override
    public void run() {
        boolean updateLocation = System.currentTimeMillis() > lastUpdate;
        if (updateLocation)
            lastUpdate = System.currentTimeMillis() + 1000;

        for (ActivePet pet : PetsModule.getRegistry().getActivePets()) {
            PetMember owner = pet.getOwner();

            if (owner == null) {
                continue;
            }

            // && binds before ||, so this reads: the tracker exists and the entity is invalid, or
            // there is no owner, or the owner is offline. The return ends this whole run, so any
            // later pets are handled on the next run.
            if (pet.getTracker() != null && !pet.getEntity().isValid() || pet.getOwner() == null || !pet.getOwner().isOnline()) {
                owner.setActivePet(null);
                pet.remove();
                return;
            }

            if (updateLocation && pet.getTracker() != null && pet.getTracker().isValid()) {
                if (pet.getTracker().getWorld().getName().equalsIgnoreCase(pet.getOwner().getWorld().getName())) {
                    // Location.distance needs both points in one world, which the name check above
                    // ensures.
                    if (pet.getTracker().getLocation().distance(pet.getOwner().getLocation()) > 15) {
                        pet.getTracker().teleport(pet.getOwner().getLocation());
                    } else if (pet.getTracker().getLocation().distance(pet.getOwner().getLocation()) > 5.75 && pet.getFollowType() == PetFollowType.WALKING) {
                        // The target is the owner's spot plus the flat unit vector toward the pet,
                        // times 2. With the owner at (0,64,0) and the pet at (10,64,0), the vector
                        // (10,0,0) normalizes to (1,0,0) and gives the target (2,64,0).
                        navigatePet(
                                pet.getOwner().getPlayer(), pet.getFollowType(), pet.getTracker(),
                                pet.getOwner().getLocation().add(
                                        pet.getLocation().toVector().subtract(pet.getOwner().getLocation().toVector())
                                                .setY(0).normalize().multiply(2)));
                    }
                }
            }
            // Effects are timed by the display entity's age, not the tracker's.
            pet.effect(pet.getEntity().getTicksLived());

            if (pet.getTracker() != null && pet.getTracker().isValid()) {
                // Every fifth tick of the tracker's age, a wolf tracker on a walking pet is made
                // to stand if it sat down.
                if (pet.getTracker().getTicksLived() % 5 == 0) {
                    if (pet.getFollowType() == PetFollowType.WALKING && pet.getTracker() instanceof Wolf) {
                        if (((Wolf) pet.getTracker()).isSitting()) ((Wolf) pet.getTracker()).setSitting(false);
                    }
                }
                pet.getPet().follow(pet);

                //Entity head animation
                double x = pet.getEntity().getTicksLived() % 140 / 140D;
                // x runs from 0 to 1 over a 140-tick cycle. The pitch is sin(...)/2*16 - 2
                // degrees, which ranges from -10 to 6 degrees; at x = 0 it is -2 degrees.
                pet.getEntity().setHeadPose(new EulerAngle(Math.toRadians(
                        Math.sin(x * 4.935 / Math.PI * 4) / 2 * 16 - 2), 0, 0));
            }
        }
    }

    /**
     * Looks up PetsModule from the module manager, since this static method cannot use the
     * instance field. It returns quietly if no module is registered, and it prints, rather than
     * rethrows, the reflection-type exceptions from navigation.
     */
    private static void navigatePet(Player master, PetFollowType followType, Entity entity, Location point) {
        PetsModule module = Core.getModuleManager().get(PetsModule.class);
        if (module == null) return;

        try {
            module.getEntityPetSpawn().navigatePet(master, followType, entity, point);
        } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException | ClassNotFoundException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

}
