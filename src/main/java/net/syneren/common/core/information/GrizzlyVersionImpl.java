/*
 * Mutable holder for a build name, version and build instant that maps to and from JSON.
 * deserialize reads an object whose name, version and date keys are each optional, and serialize
 * writes the same three keys back. Until the setters are called, the fields are null and loaded is
 * false.
 */
package net.syneren.common.core.information;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

import javax.annotation.Nonnull;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class GrizzlyVersionImpl implements GrizzlyVersion, GsonSerializable {

    private boolean loaded;

    private String grizzlyName, grizzlyVersion;

    private Instant grizzlyBuildDate;

    public GrizzlyVersionImpl() {}

    /**
     * Anything other than a JSON object fails with IllegalArgumentException. A missing key leaves
     * its field null. A present date must be an ISO-8601 instant string, or Instant.parse throws
     * DateTimeParseException.
     */
    public static GrizzlyVersionImpl deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        final JsonObject object = element.getAsJsonObject();

        final GrizzlyVersionImpl grizzlyVersion = new GrizzlyVersionImpl();

        if (object.has("name"))
            grizzlyVersion.setGrizzlyName(object.get("name").getAsString());
        if (object.has("version"))
            grizzlyVersion.setGrizzlyVersion(object.get("version").getAsString());
        if (object.has("date"))
            grizzlyVersion.setGrizzlyBuildDate(Instant.parse(object.get("date").getAsString()));

        // Loaded is set even when none of the keys were present, so isLoaded only reports that a
        // JSON object was parsed.
        grizzlyVersion.setLoaded(true);

        return grizzlyVersion;
    }

    @Override
    @Nonnull
    public JsonElement serialize() {
        // Uses the same key names that deserialize reads; how null fields and the Instant are
        // written is up to JsonBuilder.
        return JsonBuilder
                .object()
                .add("name", grizzlyName)
                .add("version", grizzlyVersion)
                .add("date", grizzlyBuildDate)
                .build();
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public String getGrizzlyName() {
        return grizzlyName;
    }

    @Override
    public String getGrizzlyVersion() {
        return grizzlyVersion;
    }

    @Override
    public Instant getGrizzlyBuildDate() {
        return grizzlyBuildDate;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setGrizzlyName(String grizzlyName) {
        this.grizzlyName = grizzlyName;
    }

    public void setGrizzlyVersion(String grizzlyVersion) {
        this.grizzlyVersion = grizzlyVersion;
    }

    public void setGrizzlyBuildDate(Instant grizzlyBuildDate) {
        this.grizzlyBuildDate = grizzlyBuildDate;
    }
}
