/*
 * Holds a pet a player owns, with its id, inventory id, per-pet data and definition, and converts
 * it to and from a Config section or a Gson object. Ability checks combine the definition's
 * ability table, the data's abilities and the member's recorded cooldowns.
 */
package net.syneren.common.modules.modules.pets.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;
import java.util.UUID;

import lombok.Data;

import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.ability.PetAbility;
import net.syneren.common.modules.modules.pets.ability.PetAbilityType;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.gson.JsonBuilder;

@Data
public class OwnedPet {
    private UUID id;
    private UUID ownerInventory;
    private PetData data;
    private Pet pet;

    public void write(Config config) {
        config.set("id", id.toString());
        config.set("pet", pet.getId());
        config.set("inventory", ownerInventory != null ? ownerInventory.toString() : null);
        data.write(config);
    }

    public static OwnedPet read(Config config) {
        OwnedPet ownedPet = new OwnedPet();
        ownedPet.setId(UUID.fromString(config.getString("id")));
        ownedPet.setPet(PetsModule.getRegistry().getPet(config.getString("pet")));
        ownedPet.setData(PetData.read(config));
        // The inventory is restored only when its key is present.
        if (config.contains("inventory")) ownedPet.setOwnerInventory(UUID.fromString(config.getString("inventory")));

        return ownedPet;
    }

    public boolean hasAbility(PetAbilityType petAbilityType) {
        if (data == null || data.getAbilities() == null) return false;
        // Exhaustion removes abilities only when the definition takes food at all.
        if (data.isExhausted() && getPet().wantsToEat()) return false;
        return data.getAbilities().containsKey(petAbilityType);
    }

    public PetAbility getAbility(PetAbilityType type) {
        // Returns null when the definition lacks the type; otherwise the ability comes from the
        // data resolved against the definition.
        if (!pet.getAbilities().containsKey(type)) return null;
        return data.getAbilities(pet).get(type);
    }

    public boolean canAbilityActivate(PetMember member, PetAbility ability) {
        long lastUse = member.getPetMemberData()
                .getCooldowns()
                .getOrDefault(ability.getAbilityType(), 0L);
        long cooldown = ability.getCooldown();

        // A type with no recorded use counts its last use as 0, so it is ready at once. Example:
        // last use 10000 ms, cooldown 5000 ms, ready from 15000 ms.
        return System.currentTimeMillis() >= lastUse + cooldown;
    }

    public boolean canAbilityActivate(PetAbilityType petAbilityType, PetMember member) {
        // Unlike the other overload, this one returns false for a member without data or a type
        // the definition lacks, and reads the cooldown from the data's ability.
        if (member.getPetMemberData() == null) return false;
        if (!pet.getAbilities().containsKey(petAbilityType)) return false;
        long lastUse = member.getPetMemberData()
                .getCooldowns()
                .getOrDefault(petAbilityType, 0L);
        long cooldown = data.getAbilities(pet).get(petAbilityType).getCooldown();

        return System.currentTimeMillis() >= lastUse + cooldown;
    }

    public JsonElement toJson() {
        JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object();
        builder.add("id", getId().toString())
                .add("data", getData().write())
                .add("pet", getPet().getId());

        if (getOwnerInventory() != null) {
            builder.add("inventory", getOwnerInventory().toString());
        } else {
            // A missing inventory is written as an empty string, which fromJson reads back as no
            // inventory.
            builder.add("inventory", "");
        }

        return builder.build();
    }

    public static OwnedPet fromJson(JsonElement jsonElement) {
        // Returns null for a missing or non-object element; an object must carry id, data and pet
        // keys.
        if (jsonElement == null || !jsonElement.isJsonObject()) return null;

        JsonObject object = jsonElement.getAsJsonObject();
        OwnedPet ownedPet = new OwnedPet();

        ownedPet.setId(UUID.fromString(object.get("id").getAsString()));
        ownedPet.setData(PetData.read(object.get("data").getAsJsonObject()));
        ownedPet.setPet(PetsModule.getRegistry().getPet(object.get("pet").getAsString()));

        if (object.has("inventory") && !object.get("inventory").getAsString().isEmpty()) {
            ownedPet.setOwnerInventory(UUID.fromString(object.get("inventory").getAsString()));
        }

        return ownedPet;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof OwnedPet)) return false;
        // Equality and hash use only the id, replacing the all-field versions @Data would
        // generate.
        return ((OwnedPet) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
