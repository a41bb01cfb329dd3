package net.syneren.common.modules.modules.pets.utility;

import java.lang.reflect.InvocationTargetException;

import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.enums.PetFollowType;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Version-specific spawning and moving of pet entities; T is the server-side entity type returned
 * by spawning.
 */
public interface EntityPetSpawn<T> {

    /**
     * Spawns the pet entity on the provided location
     *
     * @param loc Location where the entity should spawn
     * @param module the pets module
     * @return The spawned entity
     */
    T spawnEntity(Location loc, PetsModule module);

    /**
     * Navigates the pet to the given location.
     *
     * @param master the master player of the pet
     * @param followType the follow type
     * @param entity the entity to navigate
     * @param location the location where the pet should navigate
     */
    void navigatePet(Player master, PetFollowType followType, Entity entity, Location location)
            throws InvocationTargetException, IllegalAccessException, NoSuchMethodException, ClassNotFoundException, NoSuchFieldException;
}
