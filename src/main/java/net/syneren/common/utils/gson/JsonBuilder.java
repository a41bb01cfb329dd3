/*
 * Static factories start an object or array builder, and typed add overloads turn strings,
 * numbers, booleans, UUIDs, Instants, nested builders and GsonSerializable values into elements.
 * Each builder wraps one live JsonObject or JsonArray, and build() returns that same instance, so
 * adds after build still change it. consume lets a lambda add entries in the middle of a chain.
 */
package net.syneren.common.utils.gson;

import java.time.Instant;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Fluent building of JSON values. A null value is stored as JSON null.
 */
public class JsonBuilder {

    public static JsonObjectBuilder object() {
        return new JsonObjectBuilder(new JsonObject());
    }

    public static JsonArrayBuilder array() {
        return new JsonArrayBuilder(new JsonArray());
    }

    /**
     * The shared JsonNull singleton.
     */
    public static JsonElement nullValue() {
        return JsonNull.INSTANCE;
    }

    public static JsonElement primitive(String value) {
        // Null becomes JsonNull so the key stays present with an explicit null.
        return value == null ? nullValue() : new JsonPrimitive(value);
    }

    public static JsonElement primitive(Number value) {
        return value == null ? nullValue() : new JsonPrimitive(value);
    }

    public static JsonElement primitive(Boolean value) {
        return value == null ? nullValue() : new JsonPrimitive(value);
    }

    public static JsonElement primitive(UUID value) {
        // The standard hyphenated form, which UUID.fromString reads back.
        return value == null ? nullValue() : new JsonPrimitive(value.toString());
    }

    /**
     * Any object as JSON through GsonProvider.standard().
     */
    public static JsonElement wrap(Object value) {
        // Goes through standard(), so GsonSerializable values use their own serialize() and a null
        // argument gives JsonNull.
        return GsonProvider.standard().toJsonTree(value);
    }

    public static class JsonObjectBuilder {

        private final JsonObject object;

        private JsonObjectBuilder(JsonObject object) {
            this.object = object;
        }

        public JsonObjectBuilder add(String key, JsonElement value) {
            // JsonObject.add replaces an existing key, so the last add for a key wins.
            object.add(key, value == null ? JsonNull.INSTANCE : value);
            return this;
        }

        public JsonObjectBuilder add(String key, String value) {
            return add(key, primitive(value));
        }

        public JsonObjectBuilder add(String key, Number value) {
            return add(key, primitive(value));
        }

        public JsonObjectBuilder add(String key, Boolean value) {
            return add(key, primitive(value));
        }

        public JsonObjectBuilder add(String key, UUID value) {
            return add(key, primitive(value));
        }

        public JsonObjectBuilder add(String key, GsonSerializable value) {
            // If serialize() itself returns null, the add above stores JsonNull.
            return add(key, value == null ? null : value.serialize());
        }

        public JsonObjectBuilder add(String key, JsonArrayBuilder value) {
            // The nested builder's array is added as is, so later adds to it show up here too.
            return add(key, value == null ? null : value.build());
        }

        /**
         * As ISO-8601 text, which Instant.parse reads back.
         */
        public JsonObjectBuilder add(String key, Instant value) {
            // A null Instant passes a null String, which primitive turns into JsonNull.
            return add(key, value == null ? null : value.toString());
        }

        public JsonObjectBuilder consume(Consumer<JsonObjectBuilder> consumer) {
            // The consumer runs at once, before the chain goes on.
            consumer.accept(this);
            return this;
        }

        public JsonObject build() {
            // Returns the same object each time, not a copy.
            return object;
        }
    }

    public static class JsonArrayBuilder {

        private final JsonArray array;

        private JsonArrayBuilder(JsonArray array) {
            this.array = array;
        }

        public JsonArrayBuilder add(JsonElement value) {
            // Arrays keep order and duplicates; a null becomes JsonNull, so positions are kept.
            array.add(value == null ? JsonNull.INSTANCE : value);
            return this;
        }

        public JsonArrayBuilder add(String value) {
            return add(primitive(value));
        }

        public JsonArrayBuilder add(Number value) {
            return add(primitive(value));
        }

        public JsonArrayBuilder add(Boolean value) {
            return add(primitive(value));
        }

        public JsonArrayBuilder add(UUID value) {
            return add(primitive(value));
        }

        public JsonArrayBuilder add(GsonSerializable value) {
            return add(value == null ? null : value.serialize());
        }

        /**
         * A null entry in values becomes a JsonNull element.
         */
        public JsonArrayBuilder addStrings(Iterable<String> values) {
            for (String value : values) {
                add(value);
            }
            return this;
        }

        public JsonArrayBuilder addSerializables(Iterable<? extends GsonSerializable> values) {
            for (GsonSerializable value : values) {
                add(value);
            }
            return this;
        }

        public JsonArrayBuilder addSerializables(Stream<? extends GsonSerializable> values) {
            // Runs a terminal operation, so the stream cannot be used again.
            values.forEach(this::add);
            return this;
        }

        public JsonArrayBuilder consume(Consumer<JsonArrayBuilder> consumer) {
            consumer.accept(this);
            return this;
        }

        public JsonArray build() {
            return array;
        }
    }
}
