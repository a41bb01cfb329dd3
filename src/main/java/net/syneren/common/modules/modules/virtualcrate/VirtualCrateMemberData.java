/*
 * Holds a member's key counts per crate id and converts them to and from a JSON array of objects,
 * each with a key field and an amount field. deserialize reads exactly the shape serialize writes,
 * so a serialized map reads back with the same entries.
 */
package net.syneren.common.modules.modules.virtualcrate;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import javax.annotation.Nonnull;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class VirtualCrateMemberData implements GsonSerializable {

    private final Map<String, Long> keys = Maps.newHashMap();

    public static VirtualCrateMemberData deserialize(JsonElement element) {
        // Anything other than an array throws IllegalArgumentException. An element that is not an
        // object, or that lacks either field, also throws; the member's deserialize wrapper turns
        // both cases into empty data.
        Preconditions.checkArgument(element.isJsonArray());
        JsonArray array = element.getAsJsonArray();
        VirtualCrateMemberData data = new VirtualCrateMemberData();
        for (JsonElement e : array) {
            JsonObject object = e.getAsJsonObject();
            String key = object.get("key").getAsString();
            long amount = object.get("amount").getAsLong();
            // A repeated key keeps the last amount read.
            data.getKeys().put(key, amount);
        }
        return data;
    }

    @Nonnull
    @Override
    public JsonElement serialize() {
        JsonBuilder.JsonArrayBuilder keysData = JsonBuilder.array();
        for (Map.Entry<String, Long> entry : keys.entrySet()) {
            JsonBuilder.JsonObjectBuilder object = JsonBuilder.object();
            object.add("key", entry.getKey());
            object.add("amount", entry.getValue());
            keysData.add(object.build());
        }
        return keysData.build();
    }

    /**
     * Returns the live map, so callers read and write through it directly.
     */
    public Map<String, Long> getKeys() {
        return keys;
    }
}
