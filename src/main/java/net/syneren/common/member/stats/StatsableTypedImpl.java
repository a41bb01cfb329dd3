/*
 * HashMap-backed StatsableTyped plus the reader for the JSON that StatsableTyped.serialize writes.
 * deserialize requires statInterval, lastUpdate and stats to be present. It loads the stats only
 * when the timestamp is non-zero and statInterval.compareIntervalType(time) holds. Otherwise it
 * returns an empty bucket that still carries the saved timestamp and interval.
 */
package net.syneren.common.member.stats;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import net.syneren.common.member.stats.time.StatInterval;

public class StatsableTypedImpl implements StatsableTyped {

    private Map<SynerenStat, BigDecimal> stats = new HashMap<>();
    /**
     * Zero when built with the single-argument constructor.
     */
    private long lastUpdate;
    private StatInterval statInterval;

    public StatsableTypedImpl(StatInterval statInterval) {
        this.statInterval = statInterval;
    }

    /**
     * Keeps the given map as is, so later additions mutate the caller's map.
     */
    public StatsableTypedImpl(Map<SynerenStat, BigDecimal> stats, long lastUpdate, StatInterval statInterval) {
        this.stats = stats;
        this.lastUpdate = lastUpdate;
        this.statInterval = statInterval;
    }

    @Override
    public Map<SynerenStat, BigDecimal> getStats() {
        // A null map, coming from the constructor or setStats, is replaced lazily so the default
        // methods never see null.
        if(this.stats == null) {
            this.stats = new HashMap<>();
        }
        return this.stats;
    }

    public static StatsableTyped deserialize(JsonElement element) {
        // Each failed checkArgument throws IllegalArgumentException.
        Preconditions.checkArgument(element.isJsonObject());

        final JsonObject object = element.getAsJsonObject();

        Preconditions.checkArgument(object.has("statInterval"));
        Preconditions.checkArgument(object.has("lastUpdate"));
        Preconditions.checkArgument(object.has("stats"));

        Map<SynerenStat, BigDecimal> stats = new HashMap<>();

        final long time = object.get("lastUpdate").getAsLong();
        final StatInterval statInterval = StatInterval.deserialize(object.get("statInterval"));

        // Examples: a time of 0 leaves stats empty even when compareIntervalType is true. A
        // non-zero time for which compareIntervalType is false also yields an empty map, while the
        // saved time is still kept.
        if(statInterval.compareIntervalType(time) && time != 0L) {
            stats = deserializeStats(object.get("stats"));
        }

        return new StatsableTypedImpl(stats, time, statInterval);
    }

    public static Map<SynerenStat, BigDecimal> deserializeStats(JsonElement element) {
        Preconditions.checkArgument(element.isJsonArray());

        final Map<SynerenStat, BigDecimal> stats = new HashMap<>();

        for(JsonElement jsonElement : element.getAsJsonArray()) {
            // An array element that is not a JSON object makes this cast throw ClassCastException.
            final JsonObject object1 = (JsonObject) jsonElement;

            Preconditions.checkArgument(object1.has("id"));
            Preconditions.checkArgument(object1.has("value"));

            // An unregistered id resolves to null and is stored under the null key. For example,
            // unregistered "a.b"=3 and "c.d"=5 collapse into a single null entry holding 5, which
            // serialize then skips.
            stats.put(StatsHelper.getStats().get(object1.get("id").getAsString()), object1.get("value").getAsBigDecimal());
        }

        return stats;
    }

    @Override
    public long getLastUpdate() {
        return this.lastUpdate;
    }

    @Override
    public StatInterval getStatInterval() {
        return this.statInterval;
    }

    @Override
    public void setStats(Map<SynerenStat, BigDecimal> stats) {
        // No null check here; getStats substitutes an empty map on the next read.
        this.stats = stats;
    }

    @Override
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    @Override
    public void setStatInterval(StatInterval statInterval) {
        this.statInterval = statInterval;
    }
}
