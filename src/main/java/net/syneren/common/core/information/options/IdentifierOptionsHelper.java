/*
 * Static accessors for typed settings held in the current server identity's options JSON. Each
 * accessor looks up one key through getElement. getElement turns a missing identity, a missing
 * options object, an absent key or a JSON null into a JSON null. Each accessor therefore only
 * checks the element's shape and falls back to false, an empty string or an empty map.
 */
package net.syneren.common.core.information.options;

import com.google.common.collect.Maps;
import com.google.gson.JsonElement;

import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.core.information.ServerIdentifier;
import net.syneren.common.utils.gson.JsonBuilder;

public class IdentifierOptionsHelper {

    @IdentifierOption
    public static boolean useEssentialsSync() {
        final JsonElement element = getElement(Core.getServerIdentifier(), "essentials-sync");

        // A primitive that is not a boolean still goes through getAsBoolean: the string "true" in
        // any case gives true, and any other string or any number, even 1, gives false.
        if (element.isJsonPrimitive()) {
            return element.getAsBoolean();
        }

        return false;
    }

    @IdentifierOption
    public static boolean useQueueData() {
        final JsonElement element = getElement(Core.getServerIdentifier(), "queue-data");

        if (element.isJsonPrimitive()) {
            return element.getAsBoolean();
        }

        return false;
    }

    @IdentifierOption
    public static boolean storeBalanceDatabase() {
        final JsonElement element = getElement(Core.getServerIdentifier(), "save-balance");

        if (element.isJsonPrimitive()) {
            return element.getAsBoolean();
        }

        return false;
    }

    @IdentifierOption
    public static String useServerDisplayName() {
        final JsonElement element = getElement(Core.getServerIdentifier(), "display-name");

        // A number primitive is returned as its text; for example, 5 becomes "5".
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }

        return "";
    }

    @IdentifierOption
    public static Map<String, String> getPlaceholders() {
        Map<String, String> map = Maps.newHashMap();

        final JsonElement element = getElement(Core.getServerIdentifier(), "placeholders");

        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                // Values should be primitives. An object, a null, or an array that does not hold
                // exactly one element makes getAsString throw, which fails the whole call instead
                // of skipping that entry.
                map.put(entry.getKey(), entry.getValue().getAsString());
            }
        }

        return map;
    }

    /**
     * Never returns Java null, so callers can test isJsonPrimitive or isJsonObject directly.
     */
    private static JsonElement getElement(ServerIdentifier identifier, String option) {
        if (identifier == null || option == null)
            return JsonBuilder.nullValue();
        if (identifier.getOptions() == null)
            return JsonBuilder.nullValue();

        final JsonElement element = identifier.getOptions().get(option);

        if (element == null || element.isJsonNull())
            return JsonBuilder.nullValue();

        return element;
    }
}
