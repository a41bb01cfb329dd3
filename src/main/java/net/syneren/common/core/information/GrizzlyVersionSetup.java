/*
 * Loads build information from a grizzly.json resource on the plugin class loader and stores it on
 * Core. getGrizzlyVersion never throws: any failure is logged and replaced by a placeholder whose
 * isLoaded is false and whose getters return null.
 */
package net.syneren.common.core.information;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;

import java.io.InputStream;
import java.time.Instant;

import net.syneren.common.Core;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.logging.Logger;

public class GrizzlyVersionSetup {

    public GrizzlyVersionSetup() {}

    public static GrizzlyVersion getGrizzlyVersion(InputStream inputStream) {
        // The try-with-resources closes the caller's stream on every path. A null stream fails
        // checkNotNull and falls into the same fallback as a parse error.
        try (InputStream in = inputStream) {
            Preconditions.checkNotNull(in);

            final JsonElement element = GsonProvider.readElement(in);

            return GrizzlyVersionImpl.deserialize(element);
        } catch (Exception ex) {
            Logger.red("Could not check grizzly.json.");
            ex.printStackTrace();

            // Callers get a non-null object either way, but they must check isLoaded before
            // trusting the fields.
            return new GrizzlyVersion() {
                @Override
                public boolean isLoaded() {
                    return false;
                }

                @Override
                public String getGrizzlyName() {
                    return null;
                }

                @Override
                public String getGrizzlyVersion() {
                    return null;
                }

                @Override
                public Instant getGrizzlyBuildDate() {
                    return null;
                }
            };
        }
    }

    public void setup() {
        // getResourceAsStream returns null when the resource is absent, and getGrizzlyVersion
        // turns that into the unloaded fallback.
        final GrizzlyVersion version = getGrizzlyVersion(Core.getInstance().getPluginClassLoader().getClassLoader().getResourceAsStream("grizzly.json"));

        Core.setGrizzlyVersion(version);
    }
}
