/*
 * Forwards pet experience earned on a slave server to the side that holds the pet record. When a
 * pet with an owner inventory gains experience and that owner is a loaded PetMember, a PET_EXP
 * request with the amount and the pet UUID is sent. handleRequest adds the experience to the
 * registry's pet and saves it, and no response is sent back.
 */
package net.syneren.common.polar.pets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.events.PetEarnExperienceEvent;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.gson.JsonBuilder;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PetEarnExpAction extends PolarPetAction {

    @Override
    public String getType() {
        return "PET_EXP";
    }

    @Override
    public void onSlaveServerEnable() {
        registerListener(new Listener() {
            @EventHandler
            public void onPetEarnExp(PetEarnExperienceEvent e) {
                // A pet without an owner inventory has no user to address, so it is skipped.
                if(e.getPet().getOwnerInventory() == null) {
                    return;
                }

                PetMember petMember = Members.getMember(e.getPet().getOwnerInventory(), PetMember.class);
                if(petMember == null)
                    return;

                JsonObject object = JsonBuilder.object()
                        .add("id", UUID.randomUUID())
                        .add("type", getType())
                        .add("exp", e.getAmount())
                        .add("pet", e.getPet().getId().toString())
                        .build();

                sendRequestMessage(PolarPetAction.PETS_CHANNEL, petMember.getUniqueId(), object);
            }
        });
    }

    @Override
    public void handleRequest(MessageUserDataRequest message, JsonObject data) {
        JsonElement element = data.get("pet");
        if(element == null || element.isJsonNull())
            return;

        UUID uuid = UUID.fromString(element.getAsString());

        OwnedPet pet = PetsModule.getRegistry().getOwnedPet(uuid);
        // An id unknown to the registry is dropped quietly.
        if(pet == null)
            return;
        // getAsInt reads the JSON number as an int, so a fractional amount is truncated.
        int amount = data.get("exp").getAsInt();
        pet.getData().addExperience(null, pet, amount);

        PetsModule.getRegistry().saveOwnedPet(pet);
    }
}
