/*
 * Gson adapter for the older flat stats format, a JSON object mapping identifier strings to
 * numbers. Reading resolves each key through StatsHelper's registry, and keys it cannot resolve
 * are kept as FakeStat. Because serialize writes each stat's identifier back out, those unknown
 * values survive a load and save round trip. StatsHelper registers this adapter for its TYPE, and
 * the deprecated Statsable methods use it.
 */
package net.syneren.common.member.stats;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class StatTypeAdapter implements JsonDeserializer<Map<SynerenStat, BigDecimal>>, JsonSerializer<Map<SynerenStat, BigDecimal>> {

    @Override
    public Map<SynerenStat, BigDecimal> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final Map<SynerenStat, BigDecimal> map = new HashMap<>();


        // getAsJsonObject throws IllegalStateException when the top-level element is not a JSON
        // object.
        for(Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
            final String key = entry.getKey();
            final JsonElement element = entry.getValue();
            SynerenStat synerenStat = StatsHelper.getStats().get(key);

            // Objects, arrays and JSON null are not JsonPrimitive, so they are dropped without
            // error. A string or boolean primitive passes this check and then makes
            // getAsBigDecimal throw NumberFormatException.
            if(!(element instanceof JsonPrimitive)) {
                continue;
            }


            if(synerenStat == null) {
                synerenStat = new FakeStat(key);
            }

            // JsonObject keys are unique, so each identifier yields at most one entry.
            map.put(synerenStat, element.getAsBigDecimal());
        }

        return map;
    }

    @Override
    public JsonElement serialize(Map<SynerenStat, BigDecimal> src, Type typeOfSrc, JsonSerializationContext context) {
        final JsonObject object = new JsonObject();

        for(Map.Entry<SynerenStat, BigDecimal> entry : src.entrySet()) {
            // A FakeStat writes its original raw key back out, so an unregistered stat keeps its
            // stored name.
            object.add(entry.getKey().getIdentifier(), new JsonPrimitive(entry.getValue()));
        }


        return object;
    }

}
