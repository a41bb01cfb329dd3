/*
 * Loads a player's pets onto a slave server on join and drops them from the registry on quit. On
 * join, the member's pet data is replaced with an empty, unsynced one, and a PET_REQUEST carrying
 * the previous active and selected pet ids is sent. handleRequest gathers every registry pet whose
 * owner inventory is that user, plus the active and selected pets, and sends them back.
 * handleResponse rebuilds the inventory, the registry entries and the active and selected pets,
 * then marks the data synced.
 */
package net.syneren.common.polar.pets;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.ActivePetImpl;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.modules.modules.pets.user.PetMemberData;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.logging.Logger;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PetRequestAction extends PolarPetAction {

    @Override
    public String getType() {
        return "PET_REQUEST";
    }

    @Override
    public void onSlaveServerEnable() {
        registerListener(new Listener() {
            @EventHandler(priority = EventPriority.HIGHEST)
            public void onPlayerJoin(PlayerJoinEvent e) {
                PetMember member = Members.getMember(e.getPlayer(), PetMember.class);
                if(member == null)
                    return;

                // The active and selected ids are read before the data is replaced, because the
                // new PetMemberData starts empty.
                PetMemberData fromDatabase = member.getPetMemberData();
                UUID active = fromDatabase.getActivePetId();
                UUID selected = fromDatabase.getSelectedPetId();

                member.getPetMemberData().getPetsInInventory().clear();

                member.setPetMemberData(new PetMemberData());

                JsonObject object = JsonBuilder.object()
                        .add("id", UUID.randomUUID())
                        .add("type", getType())
                        .build();

                // Ids are added only when set, so the responder can test for them with has().
                if(active != null) {
                    object.addProperty("activePet", active.toString());
                }
                if(selected != null) {
                    object.addProperty("selectedPet", selected.toString());
                }

                sendRequestMessage(PETS_CHANNEL, e.getPlayer().getUniqueId(), object);
                // The flag stays false until handleResponse sets it to true.
                member.getPetMemberData().setSynced(false);
            }

            @EventHandler(priority = EventPriority.HIGHEST)
            public void onPlayerQuit(PlayerQuitEvent e) {
                // Every hatching egg and owned pet whose owner inventory is the quitting player
                // leaves this server's registry; entries with no owner inventory stay.
                PetsModule.getRegistry().getHatchingEggs().removeIf(o ->
                        o.getOwnerInventory() != null && o.getOwnerInventory().equals(e.getPlayer().getUniqueId()));
                PetsModule.getRegistry().getOwnedPets().removeIf(o ->
                        o.getOwnerInventory() != null && o.getOwnerInventory().equals(e.getPlayer().getUniqueId()));
            }
        });
    }

    @Override
    public void handleRequest(MessageUserDataRequest message, JsonObject data) {
        JsonArray petsArray = new JsonArray();

        // Scans the whole registry, so the cost grows with the total number of owned pets rather
        // than with this user's pets.
        for(OwnedPet pet : PetsModule.getRegistry().getOwnedPets()) {
            if(pet.getOwnerInventory() == null)
                continue;

            if(pet.getOwnerInventory().equals(message.getUser())) {
                petsArray.add(pet.toJson());
            }
        }

        JsonBuilder.JsonObjectBuilder object = JsonBuilder.object()
                .add("type", getType())
                .add("id", data.get("id"))
                .add("pets", petsArray);

        // These lookups skip ids in the request that no longer exist in the registry.
        if(data.has("activePet")) {
            OwnedPet activePet = PetsModule.getRegistry().getOwnedPet(UUID.fromString(data.get("activePet").getAsString()));
            if(activePet != null)
                object.add("activePet", activePet.toJson());
        }

        if(data.has("selectedPet")) {
            OwnedPet selectedPet = PetsModule.getRegistry().getOwnedPet(UUID.fromString(data.get("selectedPet").getAsString()));
            if(selectedPet != null)
                object.add("selectedPet", selectedPet.toJson());
        }

        sendResponseMessage(PETS_CHANNEL, message.getUser(), object.build());
    }

    @Override
    public void handleResponse(MessageUserDataResponse message, JsonObject data) {
        PetMember member = Members.getMember(message.getUser(), PetMember.class);
        if(member == null)
            return;

        JsonElement element = data.get("pets");
        // An absent or empty list still marks the member synced, so a player with no pets is not
        // left unsynced. The active and selected fields are not read in that case.
        if(element == null || element.isJsonNull() || element.getAsJsonArray().size() == 0) {
            member.getPetMemberData().setSynced(true);
            return;
        }

        Logger.debug("Response for pets for " + message.getUser());

        if(member.getPetMemberData() == null) {
            member.setPetMemberData(new PetMemberData());
        }
        JsonArray array = element.getAsJsonArray();
        for(JsonElement e : array) {
            // Entries that fail to parse are skipped. Each parsed pet goes into both the member's
            // inventory list and the registry.
            OwnedPet pet = OwnedPet.fromJson(e);
            if(pet == null)
                continue;

            member.getPetMemberData().getPetsInInventory().add(pet);
            PetsModule.getRegistry().addOwnedPet(pet);
        }

        // The id is looked up in the registry after the loop, so it resolves to the pet just added
        // from the list rather than to the separate activePet JSON.
        if(data.has("activePet")) {
            OwnedPet pet = PetsModule.getRegistry().getOwnedPet(UUID.fromString(data.get("activePet").getAsString()));
            member.getPetMemberData().setActivePet(new ActivePetImpl(pet));
            // The wrapper is bound to this member as its owner.
            member.getPetMemberData().getActivePet().setOwner(member);
        }

        if(data.has("selectedPet")) {
            OwnedPet pet = PetsModule.getRegistry().getOwnedPet(UUID.fromString(data.get("selectedPet").getAsString()));
            member.getPetMemberData().setSelectedPet(pet);
        }

        Logger.debug("Setting all the pets is done, we have " + member.getPetMemberData().getPetsInInventory().size() + " pets.");
        // Synced is set last, after the inventory and the active and selected pets are in place.
        member.getPetMemberData().setSynced(true);
    }
}
