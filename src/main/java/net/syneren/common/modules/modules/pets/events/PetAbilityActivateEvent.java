/*
 * Event raised for an owned pet's ability, holding the ability type and the PetAbility instance
 * alongside the pet passed to PetEvent.
 */
package net.syneren.common.modules.modules.pets.events;

import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;

public class PetAbilityActivateEvent extends PetEvent {

    /**
     * Both fields are fixed at construction and hold whatever the caller passes.
     */
    private final PetAbilityType petAbilityType;
    private final PetAbility ability;

    public PetAbilityActivateEvent(final OwnedPet pet, final PetAbilityType abilityType, final PetAbility ability) {
        super(pet);
        this.petAbilityType = abilityType;
        this.ability = ability;
    }

    public PetAbilityType getPetAbilityType() {
        return this.petAbilityType;
    }

    public PetAbility getAbility() {
        return ability;
    }
}
