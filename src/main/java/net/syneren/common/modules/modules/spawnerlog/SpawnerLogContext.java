/*
 * Collects string key/value pairs describing one log entry and converts them to and from a flat
 * JSON object. SpawnerLogModule stores that object as text in the context column.
 */
package net.syneren.common.modules.modules.spawnerlog;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;

import java.util.Map;

import net.syneren.common.utils.gson.JsonBuilder;

public class SpawnerLogContext {

    public static SpawnerLogContext create() {
        return new SpawnerLogContext();
    }

    /**
     * Reads a stored object back. Every value must be a JSON primitive, because getAsString is
     * called on each one.
     */
    public static SpawnerLogContext create(JsonElement element) {
        SpawnerLogContext spawnerLogContext = create();
        for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
            spawnerLogContext.add(entry.getKey(), entry.getValue().getAsString());
        }
        return spawnerLogContext;
    }

    /**
     * A HashMap, so build() does not keep insertion order, and adding a repeated key keeps only
     * the last value.
     */
    private final Map<String, String> context = Maps.newHashMap();

    public SpawnerLogContext add(String key, String value) {
        context.put(key, value);
        return this;
    }

    public JsonElement build() {
        return JsonBuilder.object().consume(b -> {
            for (Map.Entry<String, String> entry : context.entrySet()) {
                b.add(entry.getKey(), entry.getValue());
            }
        }).build();
    }

    public Map<String, String> getContext() {
        return context;
    }

}
