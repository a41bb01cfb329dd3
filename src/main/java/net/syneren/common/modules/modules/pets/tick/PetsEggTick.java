/*
 * Each run hatches eggs that are due. It walks the registry's hatching eggs, and for each egg
 * whose data says it should hatch, it searches every PetMember for one whose inventory holds that
 * egg. For that owner it marks the egg hatched and swaps a MYSTERY tier for a random one. It then
 * stamps birth and feeding times, saves the pet off the calling thread, messages the owner and
 * drops the egg from the hatching collection.
 */
package net.syneren.common.modules.modules.pets.tick;

import java.util.Iterator;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.enums.PetTier;
import net.syneren.common.modules.modules.pets.user.PetMember;

@Getter
@Setter
public class PetsEggTick implements Runnable {

    private final PetsModule module;
    private int taskId;

    public PetsEggTick(final PetsModule module) {
        this.module = module;
    }

    @Override
    public void run() {
        Iterator<OwnedPet> iterator = PetsModule.getRegistry().getHatchingEggs().iterator();
        while (iterator.hasNext()) {
            OwnedPet egg = iterator.next();
            if (egg.getData().shouldHatch()) {
                for (PetMember member : Members.getMemberList(PetMember.class)) {

                    if (member.getPetsInInventory() != null) {
                        if (member.getPetsInInventory().contains(egg)) {
                            // The hatched check means that if a second member also holds this egg,
                            // it does not run again, so iterator.remove is not called twice for
                            // one element; a second call would throw IllegalStateException.
                            if (!egg.getData().isHatched()) {

                                egg.getData().setHatched(true);
                                PetTier randomTier;
                                randomTier = PetTier.getRandomTier();
                                // Only a MYSTERY egg takes the random tier; an egg with any other
                                // tier keeps it.
                                if (egg.getData().getPetTier() == PetTier.MYSTERY) {
                                    egg.getData().setPetTier(randomTier);
                                }
                                // Birth and last-food times share the hatch moment, so a new pet
                                // starts with a full feeding window measured from now.
                                egg.getData().setBornSince(System.currentTimeMillis());
                                egg.getData().setLastFood(System.currentTimeMillis());
                                // The save is handed to the scheduler's async runner, so storage
                                // work does not block this tick.
                                Core.getScheduler().runTaskAsynchronously(() -> PetsModule.getRegistry().saveOwnedPet(egg));

                                member.msg("&a&l(!)&a &lYay!&a Your " + egg.getPet().getType() + " Egg has hatched. View your new born pet in &l/pets&a.");
                                // Removing through the iterator, not the collection, avoids a
                                // ConcurrentModificationException in the outer loop.
                                iterator.remove();
                            }
                        }
                    }
                }
            }
        }
    }
}
