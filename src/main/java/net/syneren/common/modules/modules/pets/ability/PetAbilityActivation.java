/*
 * Contract for an ability effect: onActivate takes the member, the owned pet and the ability and
 * returns a boolean, and getModule looks up PetsModule through the core module manager.
 */
package net.syneren.common.modules.modules.pets.ability;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.inventory.OwnedInventoryPet;
import net.syneren.common.modules.modules.pets.user.PetMember;

public interface PetAbilityActivation {

    default PetsModule getModule() {
        return Core.getModuleManager().get(PetsModule.class);
    }

    boolean onActivate(PetMember petMember, OwnedInventoryPet pet, PetAbility ability);

}
