/*
 * Gson adapter that stores a map of boosters to owned counts as a JSON array of flat objects and
 * reads it back. Serializing writes one object per entry, holding the booster fields and the count
 * under amount. Deserializing rebuilds each booster, drops any that have expired, and merges
 * entries that map to an equal key by adding their amounts.
 */
package net.syneren.common.modules.modules.boosters.typeadapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.syneren.common.modules.modules.boosters.objects.Booster;
import net.syneren.common.modules.modules.boosters.objects.enums.ActiveType;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.utils.logging.Logger;

public class OwnedBoostersTypeAdapter implements JsonDeserializer<Map<Booster, Integer>>, JsonSerializer<Map<Booster, Integer>> {

    @Override
    public JsonElement serialize(Map<Booster, Integer> boosterIntegerMap, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonArray array = new JsonArray();
        for (Map.Entry<Booster, Integer> entry : boosterIntegerMap.entrySet()) {
            // A failure on one entry is logged and that entry is left out, so the rest of the
            // array is still written.
            try {
                Booster b = entry.getKey();
                JsonObject object = new JsonObject();
                object.addProperty("multiplier", b.getMultiplier());
                object.addProperty("duration", b.getDuration());
                // The type is stored by numeric id and activeType by enum name; deserialize
                // resolves them again through getById and getTypeByName.
                object.addProperty("type", b.getBoosterType().getId());
                object.addProperty("activeType", b.getActiveType().name());
                object.addProperty("amount", entry.getValue());
                object.addProperty("expires", b.getExpires());
                array.add(object);
            } catch (Exception ex) {
                Logger.log("Something went wrong during booster serialization.");
                ex.printStackTrace();
            }
        }
        return array;
    }

    @Override
    public Map<Booster, Integer> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Map<Booster, Integer> boosters = new HashMap<>();
        JsonArray object = jsonElement.getAsJsonArray();
        for (JsonElement element : object) {
            JsonObject o = element.getAsJsonObject();
            Booster booster = new Booster();
            booster.setMultiplier(o.get("multiplier").getAsDouble());
            booster.setDuration(o.get("duration").getAsLong());
            booster.setBoosterType(BoosterType.getById(o.get("type").getAsInt()));
            booster.setActiveType(ActiveType.getTypeByName(o.get("activeType").getAsString()));
            booster.setExpires(o.get("expires").getAsLong());
            // Expired boosters are discarded on load. Equal boosters merge through the HashMap's
            // equals and hashCode: two objects with the same fields and amounts 2 and 3 give one
            // key with 5.
            if(!booster.isExpired()) {
                int current = boosters.getOrDefault(booster, 0);
                boosters.put(booster, current + o.get("amount").getAsInt());
            }
        }
        return boosters;
    }
}
