/*
 * Event for an owned pet levelling up, carrying the PetMember involved and the level number passed
 * in as newLevel; all three values are fixed at construction.
 */
package net.syneren.common.modules.modules.pets.events;

import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.user.PetMember;

public class PetLevelUpEvent extends PetEvent {

    private final PetMember member;

    private final int newLevel;

    public PetLevelUpEvent(final PetMember member, final OwnedPet pet, final int newLevel) {
        super(pet);
        this.member = member;
        this.newLevel = newLevel;
    }

    public PetMember getMember() {
        return this.member;
    }

    public int getNewLevel() {
        return newLevel;
    }
}
