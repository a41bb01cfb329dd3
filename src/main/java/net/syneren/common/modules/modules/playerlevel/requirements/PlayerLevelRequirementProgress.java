/*
 * Holds one requirement's progress as a map of keys to numbers, flags or strings. Typed getters
 * read the map, and serialize and deserialize turn it into a flat JSON object and back. Callers
 * work out the new total themselves and store it with addProgress, which replaces the old value.
 */
package net.syneren.common.modules.modules.playerlevel.requirements;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * The progress of one requirement: values by key (such as "killed" or "completed"), each a count
 * or a flag. addProgress stores the new value; the caller has already added to the old one.
 */
public class PlayerLevelRequirementProgress {

    /**
     * A HashMap with no locking, so it does not guard against being read and written from several
     * threads at once.
     */
    private final Map<String, Object> progress = Maps.newHashMap();

    public void addProgress(String key, Object value) {
        progress.put(key, value);
    }

    public Object getProgress(String key) {
        return progress.get(key);
    }

    /**
     * Null when the key is absent or holds another type.
     */
    public <T> T getProgress(String key, Class<T> clazz) {
        Object value = progress.get(key);
        // A count stored as a long comes back null when asked for as Integer, because the value's
        // class must match.
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    /**
     * A flag counts as 1 when set; an absent key is 0.
     */
    public long getLong(String key) {
        Object value = progress.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return 0;
    }

    public int getInt(String key) {
        // The long is narrowed to int, so values outside the int range do not keep their size.
        return (int) getLong(key);
    }

    public boolean getBoolean(String key) {
        Object value = progress.get(key);
        // A value that is not a flag is true when its count is above zero. A count of 3 gives
        // true, and an absent key gives false.
        return value instanceof Boolean ? (Boolean) value : getLong(key) > 0;
    }

    public JsonElement serialize() {
        JsonObject object = new JsonObject();
        for (Map.Entry<String, Object> entry : progress.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Number) {
                object.addProperty(entry.getKey(), (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty(entry.getKey(), (Boolean) value);
            } else if (value != null) {
                object.addProperty(entry.getKey(), value.toString());
            }
        }
        return object;
    }

    public static PlayerLevelRequirementProgress deserialize(JsonElement element) {
        PlayerLevelRequirementProgress requirementProgress = new PlayerLevelRequirementProgress();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            // Nested objects and arrays are skipped, so only flat primitive values survive a round
            // trip.
            if (!entry.getValue().isJsonPrimitive()) {
                continue;
            }
            JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
            if (value.isBoolean()) {
                requirementProgress.addProgress(entry.getKey(), value.getAsBoolean());
            } else if (value.isNumber()) {
                // Every JSON number is read back as a long, so a stored 2.5 becomes 2. A string
                // such as "5" stays a string, and getLong reads it as 0.
                requirementProgress.addProgress(entry.getKey(), value.getAsLong());
            } else {
                requirementProgress.addProgress(entry.getKey(), value.getAsString());
            }
        }
        return requirementProgress;
    }
}
