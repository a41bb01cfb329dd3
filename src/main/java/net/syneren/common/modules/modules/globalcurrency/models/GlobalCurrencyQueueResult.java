/*
 * Carries the payload of a queued currency grant: a command, an amount, a currency type, and an
 * optional context and expiry. deserialize checks the JSON shape with Guava preconditions, then
 * fills each private field by reflection through setValue. serialize writes the same keys back
 * with JsonBuilder and leaves out the optional ones when they are null.
 */
package net.syneren.common.modules.modules.globalcurrency.models;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyType;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GlobalCurrencyQueueResult implements GsonSerializable {

    private String command;
    private long  value;
    private GlobalCurrencyType type;

    @Nullable
    private String context;

    @Nullable
    private Long expire;

    /**
     * Input that is not an object, or that lacks a command, value or type key, throws
     * IllegalArgumentException before any object is built; context and expire stay null when their
     * keys are absent.
     */
    public static GlobalCurrencyQueueResult deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        Preconditions.checkArgument(object.has("command"));
        Preconditions.checkArgument(object.has("value"));
        Preconditions.checkArgument(object.has("type"));
        GlobalCurrencyQueueResult record = new GlobalCurrencyQueueResult();
        setValue(record, "command", object);
        setValue(record, "value", object);
        setValue(record, "type", object);
        if (object.has("context")) setValue(record, "context", object);
        if (object.has("expire")) setValue(record, "expire", object);
        return record;
    }

    /**
     * The JSON key must equal a declared field name of this class. Gson converts the element to
     * that field's generic type, so expire, for example, becomes a Long and type becomes a
     * GlobalCurrencyType.
     */
    private static void setValue(Object object, String varName, JsonObject jsonObject) {
        try {
            // Get the private field
            Class<?> clazz = object.getClass();
            Field field = clazz.getDeclaredField(varName);
            // Allow modification on the field
            field.setAccessible(true);
            // Get JSON object
            JsonElement jsonElement = jsonObject.get(varName);
            // get generic type class
            Type type = field.getGenericType();
            // deserialize json to java object
            Object fromJson = GsonProvider.standard().fromJson(jsonElement, type);
            // Sets the object to the field of the class
            field.set(object, fromJson);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // A key with no matching field, or a failed write, only prints the stack trace and
            // leaves the field at its default.
            e.printStackTrace();
        }
    }

    @Override
    public @NotNull JsonElement serialize() {
        return JsonBuilder.object()
                .add("command", command)
                .add("value", value)
                .add("type", type)
                .consume(b -> {
                    // Only non-null optional values are written, mirroring the has() checks in
                    // deserialize.
                    if (context != null) b.add("context", context);
                    if (expire != null) b.add("expire", expire);
                })
                .build();
    }

    public String getCommand() {
        return this.command;
    }

    public long getValue() {
        return this.value;
    }

    public GlobalCurrencyType getType() {
        return this.type;
    }

    @Nullable
    public String getContext() {
        return this.context;
    }

    @Nullable
    public Long getExpire() {
        return this.expire;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setType(GlobalCurrencyType type) {
        this.type = type;
    }

    public void setContext(@Nullable String context) {
        this.context = context;
    }

    public void setExpire(@Nullable Long expire) {
        this.expire = expire;
    }
}
