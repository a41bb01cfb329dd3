/*
 * Cancellable event for a PetMember withdrawing an owned pet. It declares neither isCancelled nor
 * setCancelled, so both are inherited through PetEvent.
 */
package net.syneren.common.modules.modules.pets.events;

import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.user.PetMember;

import org.bukkit.event.Cancellable;

public class PetWithdrawEvent extends PetEvent implements Cancellable {

    private final PetMember petMember;

    public PetWithdrawEvent(final PetMember petMember, final OwnedPet pet) {
        super(pet);
        this.petMember = petMember;
    }

    public PetMember getPetMember() {
        return this.petMember;
    }
}
