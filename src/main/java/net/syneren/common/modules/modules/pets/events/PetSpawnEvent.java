/*
 * Event for an owned pet being spawned, with nothing added to PetEvent.
 */
package net.syneren.common.modules.modules.pets.events;

import net.syneren.common.modules.modules.pets.entity.OwnedPet;

public class PetSpawnEvent extends PetEvent {

    public PetSpawnEvent(final OwnedPet pet) {
        super(pet);
    }
}
