/*
 * Converts a map of classes to their stored ClassData into a JSON object keyed by each class's
 * index, and back again, for use as a Gson adapter. Reading looks each key up through the module.
 * When that lookup returns null, it builds a bare Class holding only the index, so the entry is
 * kept rather than dropped. Writing always emits timestamp and claimed, and emits level only for
 * LEVELED classes.
 */
package net.syneren.common.modules.modules.classes;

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

import net.syneren.common.modules.modules.classes.entity.Class;
import net.syneren.common.modules.modules.classes.entity.ClassData;
import net.syneren.common.modules.modules.classes.entity.ClassType;
import net.syneren.common.utils.gson.JsonBuilder;

public class ClassesTypeAdapter implements JsonDeserializer<Map<Class, ClassData>>, JsonSerializer<Map<Class, ClassData>> {

    private ClassesModule module;

    public ClassesTypeAdapter(final ClassesModule module) {
        this.module = module;
    }

    @Override
    public Map<Class, ClassData> deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        final Map<Class, ClassData> map = new HashMap<>();
        // A root that is not a JSON object makes getAsJsonObject throw outside the per-entry try,
        // so the whole call fails instead of returning an empty map.
        for (Map.Entry<String, JsonElement> entry : jsonElement.getAsJsonObject().entrySet()){
            try {
                final String classIndex = entry.getKey();
                final JsonObject jsonData = entry.getValue().getAsJsonObject();

                Class clazz = module.getItem(classIndex);

                if(clazz == null){
                    clazz = new Class();
                    clazz.setIndex(classIndex);

                }
                // timestamp is required: if it is absent, get returns null and this line throws,
                // so the catch skips just this entry, prints the trace and moves on to the next
                // key.
                final ClassData data = new ClassData(jsonData.get("timestamp").getAsLong());
                // level and claimed are optional; when absent, the ClassData keeps whatever its
                // constructor set.
                if(jsonData.has("level"))
                    data.setLevel(jsonData.get("level").getAsInt());

                if(jsonData.has("claimed"))
                    data.setClaimed(jsonData.get("claimed").getAsInt());

                map.put(clazz, data);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return map;
    }

    @Override
    public JsonElement serialize(Map<Class, ClassData> map, Type type, JsonSerializationContext jsonSerializationContext) {
        return JsonBuilder.object().consume(b -> {
            for (Map.Entry<Class, ClassData> entry : map.entrySet()){
                JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object();
                final Class clazz = entry.getKey();
                final ClassData data = entry.getValue();

                builder.add("timestamp", data.getTimestamp());
                // Non-leveled classes omit level here, so reading them back leaves the ClassData
                // default.
                if(clazz.getClassType() == ClassType.LEVELED)
                    builder.add("level", data.getLevel());

                builder.add("claimed", data.getClaimed());

                b.add(clazz.getIndex(), builder.build());
            }
        }).build();
    }
}
