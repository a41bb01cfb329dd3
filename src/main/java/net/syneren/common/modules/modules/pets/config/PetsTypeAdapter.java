/*
 * Converts OwnedPet to and from JSON with Gson. serialize writes the id, the pet data, the pet's
 * id and the owner inventory. deserialize reads them back and looks up the pet through
 * module.getPetByType. An absent owner inventory is written as an empty string, and deserialize
 * turns an empty or missing value back into an unset field, so a round trip keeps it empty.
 */
package net.syneren.common.modules.modules.pets.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.UUID;

import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.entity.OwnedPet;
import net.syneren.common.modules.modules.pets.entity.PetData;
import net.syneren.common.utils.gson.JsonBuilder;

public class PetsTypeAdapter implements JsonDeserializer<OwnedPet>, JsonSerializer<OwnedPet> {
    private final PetsModule module;

    @Override
    public OwnedPet deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        OwnedPet ownedPet = new OwnedPet();
        JsonObject o = element.getAsJsonObject();

        // The id, pet and data keys must all be present. JsonObject.get returns null for an absent
        // key, so the chained calls would fail on JSON that lacks one.
        ownedPet.setId(UUID.fromString(o.get("id").getAsString()));
        ownedPet.setPet(module.getPetByType(o.get("pet").getAsString()));
        ownedPet.setData(PetData.read(o.get("data").getAsJsonObject()));

        // The inventory key is optional on read: it is skipped when the key is missing or holds an
        // empty string.
        if (o.has("inventory")) {
            String uuid = o.get("inventory").getAsString();
            if (!uuid.isEmpty()) ownedPet.setOwnerInventory(UUID.fromString(uuid));
        }

        return ownedPet;
    }

    @Override
    public JsonElement serialize(OwnedPet ownedPet, Type type, JsonSerializationContext context) {
        JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object();
        builder.add("id", ownedPet.getId().toString())
                .add("data", ownedPet.getData().write())
                .add("pet", ownedPet.getPet().getId());

        if (ownedPet.getOwnerInventory() != null) {
            builder.add("inventory", ownedPet.getOwnerInventory().toString());
        } else {
            // An empty string is written rather than leaving the key out, and deserialize treats
            // it as no owner inventory.
            builder.add("inventory", "");
        }
        return builder.build();
    }

    public PetsTypeAdapter(PetsModule module) {
        this.module = module;
    }
}
