// Stand-in for Polar's shared Gson helpers.
package net.raldenix.polar.common.util.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class GsonProvider {

    public static JsonElement readElement(String json) {
        return JsonParser.parseString(json);
    }
}
