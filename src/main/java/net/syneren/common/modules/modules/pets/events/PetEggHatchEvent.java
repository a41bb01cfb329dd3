/*
 * Event for an owned pet hatching, with nothing added to PetEvent.
 */
package net.syneren.common.modules.modules.pets.events;

import net.syneren.common.modules.modules.pets.entity.OwnedPet;

public class PetEggHatchEvent extends PetEvent {

    public PetEggHatchEvent(OwnedPet pet) {
        super(pet);
    }
}
