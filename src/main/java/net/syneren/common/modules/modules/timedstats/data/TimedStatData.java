/*
 * Persisted per-stat state: the last reset time and the interval number, where null means not
 * recorded yet. serialize writes a JSON object with only the keys "reset" and "interval" that are
 * set, and deserialize reads back whichever of them is present.
 */
package net.syneren.common.modules.modules.timedstats.data;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import lombok.Data;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Data
public class TimedStatData implements GsonSerializable {

    @Nullable
    private TimedStat timedStat;
    private Long lastReset, intervalNumber;

    public TimedStatData(@Nullable TimedStat timedStat) {
        this.timedStat = timedStat;
    }

    @Nonnull
    public static TimedStatData deserialize(JsonElement element) {
        // Input that is not a JSON object throws IllegalArgumentException.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();

        // Deserialized data has no owning TimedStat.
        TimedStatData data = new TimedStatData(null);

        if(object.has("reset")) {
            data.setLastReset(object.get("reset").getAsLong());
        }

        if(object.has("interval")) {
            data.setIntervalNumber(object.get("interval").getAsLong());
        }
        return data;
    }

    @Override
    @NotNull
    public JsonElement serialize() {
        return JsonBuilder.object().consume(b -> {
            if(lastReset != null) {
                b.add("reset", lastReset);
            }
            if(intervalNumber != null) {
                b.add("interval", intervalNumber);
            }
        }).build();
    }

}
