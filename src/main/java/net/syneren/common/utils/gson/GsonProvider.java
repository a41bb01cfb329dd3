/*
 * Holds one shared parser and two Gson instances, compact and indented, with helpers that parse
 * text, readers or UTF-8 streams and write elements. Both instances write any GsonSerializable
 * through its serialize() and read one back by calling a static deserialize(JsonElement) on the
 * requested class through reflection. Nulls are written out and HTML characters are not escaped.
 */
package net.syneren.common.utils.gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;
import com.google.gson.stream.JsonWriter;

/**
 * Shared Gson instances. standard() writes a GsonSerializable through serialize() and reads one
 * back through its static deserialize(JsonElement).
 */
public class GsonProvider {

    private static final JsonParser PARSER = new JsonParser();

    /**
     * Registered for the type hierarchy, so every implementation of GsonSerializable uses these
     * adapters; serializeNulls keeps null fields as explicit nulls.
     */
    private static final Gson STANDARD = new GsonBuilder()
            .registerTypeHierarchyAdapter(GsonSerializable.class, (JsonSerializer<GsonSerializable>) (src, type, context) -> src.serialize())
            .registerTypeHierarchyAdapter(GsonSerializable.class, (JsonDeserializer<GsonSerializable>) (json, type, context) -> deserialize(json, type))
            .serializeNulls()
            .disableHtmlEscaping()
            .create();

    /**
     * newBuilder copies the adapters and settings, so this differs from STANDARD only in
     * indentation.
     */
    private static final Gson PRETTY = STANDARD.newBuilder().setPrettyPrinting().create();

    public static Gson standard() {
        return STANDARD;
    }

    /**
     * The read methods below do not use this instance; they call JsonParser's static methods.
     */
    public static JsonParser parser() {
        return PARSER;
    }

    public static JsonElement readElement(String json) {
        return JsonParser.parseString(json);
    }

    public static JsonElement readElement(Reader reader) {
        return JsonParser.parseReader(reader);
    }

    /**
     * Reads UTF-8 JSON; the stream is left open.
     */
    public static JsonElement readElement(InputStream in) {
        return readElement(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public static JsonObject readObject(String json) {
        // getAsJsonObject throws IllegalStateException when the top-level value is not an object.
        return readElement(json).getAsJsonObject();
    }

    public static JsonObject readObject(Reader reader) {
        return readElement(reader).getAsJsonObject();
    }

    /**
     * Writes the element indented, for files people may read.
     */
    public static void writeElement(Writer writer, JsonElement element) {
        try {
            // The JsonWriter is flushed but not closed, so the caller's writer stays open.
            JsonWriter jsonWriter = PRETTY.newJsonWriter(writer);
            PRETTY.toJson(element, jsonWriter);
            jsonWriter.flush();
        } catch (IOException e) {
            // Rethrown as Gson's unchecked JsonIOException.
            throw new JsonIOException(e);
        }
    }

    /**
     * Compact text, for database columns and messages.
     */
    public static String toString(JsonElement element) {
        return STANDARD.toJson(element);
    }

    private static GsonSerializable deserialize(JsonElement json, java.lang.reflect.Type type) {
        // For a parameterized type such as Foo<Bar>, the raw class Foo is searched.
        Class<?> clazz = type instanceof Class ? (Class<?>) type : com.google.gson.reflect.TypeToken.get(type).getRawType();
        try {
            // getDeclaredMethod sees only the class's own methods, not inherited ones; private
            // ones still work because of setAccessible below.
            Method method = clazz.getDeclaredMethod("deserialize", JsonElement.class);
            if (!Modifier.isStatic(method.getModifiers())) {
                throw new JsonParseException(clazz.getName() + ".deserialize(JsonElement) is not static");
            }
            method.setAccessible(true);
            // An exception thrown inside deserialize arrives as InvocationTargetException and is
            // wrapped by the catch below.
            return (GsonSerializable) method.invoke(null, json);
        } catch (ReflectiveOperationException e) {
            // Covers a missing method, failed access and failures inside the method.
            throw new JsonParseException("Could not deserialize " + clazz.getName(), e);
        }
    }
}
