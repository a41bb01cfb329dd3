package net.syneren.common.utils.gson;

import com.google.gson.JsonElement;

/**
 * An object that writes itself as JSON. Implementations that GsonProvider.standard() should read
 * back declare a static deserialize(JsonElement) method.
 */
public interface GsonSerializable {

    /**
     * The JSON written for this object; a static deserialize reads it back.
     */
    JsonElement serialize();
}
