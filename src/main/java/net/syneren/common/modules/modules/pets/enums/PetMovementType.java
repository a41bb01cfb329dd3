/*
 * Pairs each movement type with a display name and the Pet subclass that implements it; WALKING,
 * backed by PetWalking, is the only constant.
 */
package net.syneren.common.modules.modules.pets.enums;

import net.syneren.common.modules.modules.pets.entity.Pet;
import net.syneren.common.modules.modules.pets.type.PetWalking;

public enum PetMovementType {
    WALKING("WALKING", PetWalking.class),
    ;

    private final String name;
    private final Class<? extends Pet> petClass;

    PetMovementType(String name, Class<? extends Pet> petClass) {
        this.name = name;
        this.petClass = petClass;
    }

    public String getName() {
        return this.name;
    }

    public Class<? extends Pet> getPetClass() {
        return this.petClass;
    }

}
