/*
 * Converts a map of suits to long values to and from a JSON array of objects holding "id" and
 * "time", for use with Gson. Serializing writes each suit's id with its value. Deserializing looks
 * each id up in the module's suit registry, so suits not present in the module when the data is
 * read are dropped.
 */
package net.syneren.common.modules.modules.mobsuits.util;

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

import net.syneren.common.modules.modules.mobsuits.Mobsuit;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.utils.gson.JsonBuilder;

public class MobsuitsTypeAdapter implements JsonDeserializer<Map<Mobsuit, Long>>, JsonSerializer<Map<Mobsuit, Long>> {

    private final MobsuitsModule module;

    public MobsuitsTypeAdapter(MobsuitsModule module) {
        this.module = module;
    }

    @Override
    public Map<Mobsuit, Long> deserialize(JsonElement element, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        Map<Mobsuit, Long> map = new HashMap<>();

        // getAsJsonArray sits outside the per-entry try, so a top-level element that is not an
        // array fails the whole call. Inside the loop, a malformed entry is printed and skipped
        // while the rest still load.
        for (JsonElement jsonElement : element.getAsJsonArray()) {
            try {
                JsonObject jsonData = jsonElement.getAsJsonObject();
                Mobsuit mobsuit = module.getSuits().get(jsonData.get("id").getAsInt());
                if (mobsuit == null) {
                    // Ids with no matching suit are dropped silently, and a repeated id keeps the
                    // time of its last entry.
                    continue;
                }
                map.put(mobsuit, jsonData.get("time").getAsLong());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    @Override
    public JsonElement serialize(Map<Mobsuit, Long> map, Type type, JsonSerializationContext context) {
        return JsonBuilder.array().consume(b -> {
            // The array order is whatever order the given map iterates in.
            for (Map.Entry<Mobsuit, Long> entry : map.entrySet()) {
                JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object();
                builder.add("id", entry.getKey().getId());
                builder.add("time", entry.getValue());
                b.add(builder.build());
            }
        }).build();
    }
}
