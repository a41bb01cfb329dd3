/*
 * Holds one member's pet state (active pet, selected pet, inventory pets and per-ability last-use
 * times) and converts it to and from a JSON object. Pets appear in the JSON only as UUIDs.
 * deserialize resolves each UUID through the PetsModule registry, and serialize writes the ids
 * back under the same keys (activePet, selectedPet, petsInInventory, cooldowns), so the two
 * methods must stay in step. Lombok generates a getter and setter for every field.
 */
package net.syneren.common.modules.modules.pets.user;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.entity.ActivePet;
import net.syneren.common.modules.modules.pets.entity.ActivePetImpl;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.skins.PetSkin;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

@Getter
@Setter
public class PetMemberData implements GsonSerializable
{

    // the player who owns this data
    private PetMember member;

    // the currently active pet
    private ActivePet activePet;
    // the selected pet
    private OwnedPet selectedPet;

    // the cooldowns of the ability types
    private Map<PetAbilityType, Long> cooldowns = Maps.newConcurrentMap();

    // the active pet ID
    private UUID activePetId;
    // the selected pet ID
    private UUID selectedPetId;

    /**
     * Holds resolved pets only; on load, ids whose pet the registry no longer has are dropped.
     */
    private List<OwnedPet> petsInInventory = Lists.newArrayList();

    @Deprecated
    private PetSkin petSkin;

    /**
     * Starts true; PetMember.arePetsLoaded reports this flag as whether the member's pets are
     * loaded.
     */
    private boolean synced = true;


    /**
     * Returns the inventory pets' UUIDs as strings, in list order.
     */
    public List<String> getInventoryPetIds() {
        List<String> ids = Lists.newArrayList();
        for (OwnedPet pet : petsInInventory) {
            ids.add(pet.getId().toString());
        }
        return ids;
    }

    /**
     * Reads only the inventory UUIDs and does not look them up in the registry, so ids of unknown
     * pets are kept. A missing key gives an empty list, and a non-object element fails the
     * precondition with IllegalArgumentException.
     */
    public static List<UUID> deserializeInventory(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject jsonObject = element.getAsJsonObject();

        List<UUID> pets = Lists.newArrayList();
        // load pets in inventory
        if (jsonObject.has("petsInInventory")) {
            for (JsonElement e : jsonObject.get("petsInInventory").getAsJsonArray()) {
                UUID uuid = UUID.fromString(e.getAsString());
                pets.add(uuid);
            }
        }

        return pets;
    }

    public static PetMemberData deserialize(PetMember member, JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject jsonObject = element.getAsJsonObject();

        PetMemberData petMemberData = new PetMemberData();
        petMemberData.setMember(member);

        // load active pet
        if (jsonObject.has("activePet")) {
            OwnedPet pet = PetsModule.getRegistry().getOwnedPet(UUID.fromString(jsonObject.get("activePet").getAsString()));
            // The active pet is wrapped and owned by this member only if the registry still has
            // its id.
            if (pet != null) {
                petMemberData.setActivePet(new ActivePetImpl(pet));
                petMemberData.getActivePet().setOwner(member);
            }
            // The id is recorded even when the registry lookup failed, so activePetId can be set
            // while activePet stays null.
            petMemberData.setActivePetId(UUID.fromString(jsonObject.get("activePet").getAsString()));
        }
        // load selected pet (without setting owner)
        if (jsonObject.has("selectedPet")) {
            // Unlike the active pet, the selected pet is stored exactly as the registry returns
            // it, which is null for an unknown id.
            OwnedPet pet = PetsModule.getRegistry().getOwnedPet(UUID.fromString(jsonObject.get("selectedPet").getAsString()));
            petMemberData.setSelectedPet(pet);
            petMemberData.setSelectedPetId(UUID.fromString(jsonObject.get("selectedPet").getAsString()));
        }

        // load pets in inventory
        if (jsonObject.has("petsInInventory")) {
            // A fresh list replaces the default so that only pets from this JSON are present;
            // skipped ids make the loaded list shorter than the stored array.
            petMemberData.setPetsInInventory(Lists.newArrayList());
            for (JsonElement e : jsonObject.get("petsInInventory").getAsJsonArray()) {
                UUID uuid = UUID.fromString(e.getAsString());
                OwnedPet pet = PetsModule.getRegistry().getOwnedPet(uuid);
                if (pet == null) {
                    continue;
                }
                petMemberData.getPetsInInventory().add(pet);
            }
        }

        // load cooldowns
        if (jsonObject.has("cooldowns")) {
            JsonArray array = jsonObject.get("cooldowns").getAsJsonArray();
            for (JsonElement e : array) {
                try {
                    JsonObject object = e.getAsJsonObject();
                    // The name is upper-cased before valueOf, so stored names in any case match; a
                    // name with no matching constant throws IllegalArgumentException, and only
                    // that entry is skipped.
                    PetAbilityType petAbilityType = PetAbilityType.valueOf(object.get("ability").getAsString().toUpperCase());
                    long lastUse = object.get("lastUse").getAsLong();
                    petMemberData.getCooldowns().put(petAbilityType, lastUse);
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

        return petMemberData;
    }


    @Override
    public @Nonnull JsonElement serialize() {
        JsonBuilder.JsonObjectBuilder petData = JsonBuilder.object();

        // Each key is written only when its field is non-null, which matches the has() checks in
        // deserialize.
        if (activePet != null) {
            petData.add("activePet", this.activePet.getPetId());
        }

        if (selectedPet != null) {
            petData.add("selectedPet", this.selectedPet.getId());
        }

        if (petsInInventory != null) {
            JsonArray array = new JsonArray();
            for (OwnedPet pet : petsInInventory) {
                array.add(new JsonPrimitive(pet.getId().toString()));
            }
            petData.add("petsInInventory", array);
        }

        if (cooldowns != null) {
            JsonArray array = new JsonArray();
            for (Map.Entry<PetAbilityType, Long> cooldowns : this.cooldowns.entrySet()) {
                // The ability is written by its enum name(), which deserialize accepts after
                // upper-casing.
                array.add(JsonBuilder.object()
                        .add("ability", cooldowns.getKey().name())
                        .add("lastUse", cooldowns.getValue())
                        .build());
            }
            petData.add("cooldowns", array);
        }

        return petData.build();
    }

    @Override
    public String toString() {
        // Shows the stored ids rather than the resolved pets, plus the inventory size.
        return String.format("PetMemberData[%s, %s, %s]", selectedPetId, activePetId, petsInInventory.size());
    }
}
