package net.syneren.common.utils.fanciful;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Represents an object which may be serialized into a JSON data tag.
 */
interface JsonRepresentedObject {
    /**
     * Write this tag's data dictionary to the given {@link JsonWriter}
     *
     * @param writer The writer to which to write the tag's data dictionary
     * @throws IOException if writing fails
     */
    public void writeJson(JsonWriter writer) throws IOException;
}
