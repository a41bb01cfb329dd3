/*
 * Keeps one member's timed-stat counters in a map keyed by the lowercased "statname_interval".
 * addStat adds to the key for the stat's current interval, getStat reads any key, and
 * updateTimedStatsMap drops keys that do not start with any configured stat name. The JSON form is
 * an object with a "map" entry, which is read back into the field by reflection so that Gson uses
 * the field's generic type.
 */
package net.syneren.common.modules.modules.timedstats.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.timedstats.TimedStatsModule;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.logging.Logger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Getter
@Setter
public class TimedStatMemberData implements GsonSerializable {

    /**
     * Starts as a concurrent map, but setMap can replace it: updateTimedStatsMap installs a plain
     * HashMap, and deserialize installs whatever map Gson builds.
     */
    private Map<String, Long> map = Maps.newConcurrentMap();

    @Nullable
    public Long getStat(String name) {
        // A null result means the member has no counter for that stat and interval.
        return map.getOrDefault(name, null);
    }

    public void addStat(TimedStat timedStat, Long addedValue) {
        String name = getName(timedStat);
        if(name == null) {
            Logger.log("Error loading " + timedStat);
            return;
        }
        // A missing key starts at 0, so a first add of 5 stores 5; a null addedValue would throw
        // when it is unboxed.
        Long value = map.getOrDefault(name, 0L);
        map.put(name, value + addedValue);
    }

    public String getName(TimedStat timedStat) {
        Long intervalNumber = timedStat.getIntervalNumber();
        return getName(timedStat, intervalNumber);
    }

    @NotNull
    public String getName(TimedStat timedStat, Long intervalNumber) {
        // Lowercasing with Locale.ROOT keeps keys the same under any default locale; for example,
        // "Kills" and 7 give "kills_7".
        return (timedStat.getName() + "_" + intervalNumber).toLowerCase(Locale.ROOT);
    }

    public void updateTimedStatsMap(TimedStatsModule module) {
        Map<String, Long> newMap = new HashMap<>();
        Set<String> names = new HashSet<>();
        for(TimedStat timedStat : module.getTimedStats()) {
            names.add(timedStat.getName().toLowerCase(Locale.ROOT));
        }

        // Keys are kept by prefix match, so "kills_3" survives while "kills" is configured; a stat
        // named "kill" would also keep it.
        for(Map.Entry<String, Long> entry : map.entrySet()) {
            String key = entry.getKey();
            if(exist(names, key)) {
                newMap.put(key, entry.getValue());
            }
        }
        setMap(newMap);
    }

    private boolean exist(Set<String> names, String target) {
        for(String name : names) {
            if(target.startsWith(name)) {
                return true;
            }
        }
        return false;
    }

    public static TimedStatMemberData deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();

        TimedStatMemberData data = new TimedStatMemberData();
        // A missing "map" entry leaves the new instance's empty concurrent map in place.
        setValue(data, "map", object);
        return data;
    }

    @Override
    @Nonnull
    public JsonObject serialize() {
        return JsonBuilder.object().add("map", JsonBuilder.wrap(map)).build();
    }

    private static void setValue(Object object, String varName, JsonObject jsonObject) {
        if(!jsonObject.has(varName)) {
            return;
        }
        try {
            Class<?> clazz = object.getClass();
            Field field = clazz.getDeclaredField(varName);
            field.setAccessible(true);
            JsonElement jsonElement = jsonObject.get(varName);
            Type type = field.getGenericType();
            Object fromJson = GsonProvider.standard().fromJson(jsonElement, type);
            // Reflection errors are printed, and the field keeps its default value.
            field.set(object, fromJson);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
