package net.syneren.common.modules.modules.pets.events;

import net.syneren.common.modules.modules.pets.entity.OwnedPet;

/**
 * Fired before a pet's experience is raised by amount.
 */
public class PetEarnExperienceEvent extends PetEvent {

    /**
     * Fixed when the event is made; listeners can cancel the event but not change the amount.
     */
    private final int amount;

    public PetEarnExperienceEvent(final OwnedPet pet, final int amount) {
        super(pet);
        this.amount = amount;
    }

    public int getAmount() {
        return this.amount;
    }
}
