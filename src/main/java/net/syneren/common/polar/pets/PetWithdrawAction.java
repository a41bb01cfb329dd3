/*
 * Withdraws a stored pet into a player's inventory through a request and response on the pets
 * channel. On the slave-side hook a listener catches each PetWithdrawEvent, sends a request
 * carrying a fresh random id and the pet's UUID, and records the pet under the player's UUID in
 * withdrawing. The handler of that request detaches the pet from its owner inventory, saves it,
 * and replies with the pet's JSON or a failure flag. handleResponse gives the player a pet or egg
 * item, or a message, and then clears the player's withdrawing entry, which is what blocks
 * overlapping withdraws.
 */
package net.syneren.common.polar.pets;

import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.events.PetWithdrawEvent;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.JsonBuilder;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PetWithdrawAction extends PolarPetAction {

    /**
     * Player UUID mapped to the pet whose withdraw response is still awaited; an entry here makes
     * the listener refuse further withdraws by that player.
     */
    private final Map<UUID, OwnedPet> withdrawing = Maps.newHashMap();

    @Override
    public String getType() {
        // Written into the "type" field of both the request and the response built by this class.
        return "PET_WITHDRAW";
    }

    @Override
    public void onSlaveServerEnable() {
        registerListener(new Listener() {
            @EventHandler
            public void onPetWithdraw(PetWithdrawEvent e) {
                PetMember petMember = Members.getMember(e.getPetMember(), PetMember.class);

                if(petMember == null) return;

                // Cancelling the event stops the second withdraw entirely while an earlier one for
                // this player has not been answered.
                if(withdrawing.containsKey(e.getPetMember().getUniqueId())) {
                    petMember.msg("&c&l(!)&c Please wait for your other pet to be added to your inventory.");
                    e.setCancelled(true);
                    return;
                }

                // "pet" is the pet's id as a string, which handleRequest parses back with
                // UUID.fromString.
                JsonObject object = JsonBuilder.object()
                        .add("type", getType())
                        .add("id", UUID.randomUUID())
                        .add("pet", e.getPet().getId().toString())
                        .build();
                sendRequestMessage(PolarPetAction.PETS_CHANNEL, e.getPetMember().getUniqueId(), object);

                withdrawing.put(petMember.getUniqueId(), e.getPet());
            }
        });
    }

    @Override
    public void handleRequest(MessageUserDataRequest message, JsonObject data) {
        JsonElement element = data.get("pet");
        // A missing or JSON-null "pet" field ends handling here, so no response is sent for that
        // request.
        if(element == null || element.isJsonNull()) return;

        UUID petUUID = UUID.fromString(element.getAsString());

        OwnedPet pet = PetsModule.getRegistry().getOwnedPet(petUUID);

        JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object()
                .add("type", getType())
                .add("id", data.get("id").getAsString());

        if(pet != null) {
            // The pet is detached and saved before the reply is sent, so the stored record no
            // longer points at the owner inventory once the item is handed out.
            pet.setOwnerInventory(null);
            PetsModule.getRegistry().saveOwnedPet(pet);

            builder.add("success", Boolean.valueOf(true));
            builder.add("pet", pet.toJson());
        }else{
            builder.add("success", Boolean.valueOf(false));
        }

        sendResponseMessage(PolarPetAction.PETS_CHANNEL, message.getUser(), builder.build());
    }

    @Override
    public void handleResponse(MessageUserDataResponse message, JsonObject data) {
        PetMember member = Members.getMember(message.getUser(), PetMember.class);

        if(member == null) return;

        boolean success = data.get("success").getAsBoolean();
        // A failure response has no "pet" field, so the item is given only when success is true
        // and a pet was parsed.
        OwnedPet pet = OwnedPet.fromJson(data.get("pet"));

        if(success && pet != null) {
            // Hatched pets are made with the pet placeholder and a false last argument; unhatched
            // ones with the egg placeholder and true.
            if(pet.getData().isHatched()) {
                Util.giveItemStack(member, getPolarPetManager().getModule().makeItem(pet, member,
                        getPolarPetManager().getModule().getPetPlaceHolder(pet), false));
            }else{
                Util.giveItemStack(member, getPolarPetManager().getModule().makeItem(pet, member,
                        getPolarPetManager().getModule().getEggPlaceholder(pet), true));
            }

            member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
            member.updateInventory();
        }else{
            // Shown for every failure, including a pet id the request handler could not find.
            member.msg("&c&l(!)&c To take out this pet you will have to go to the islands world.");
        }

        // Cleared on both success and failure so the player can start another withdraw.
        withdrawing.remove(member.getUniqueId());
    }
}
