package net.syneren.common.modules.modules.statistics.data;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.modules.modules.statistics.ServerStatisticsModule;

/**
 * One point for InfluxDB: string tags and field values. Every point is tagged with the ServerID
 * and ServerType of the statistics module's config.
 */
public class StatisticPoint {

    /**
     * Set by the statistics module when it enables.
     */
    public static ServerStatisticsModule module;

    private final Map<String, String> tags = new HashMap<>();
    private final Map<String, Object> values = new HashMap<>();

    public StatisticPoint() {
        // Points built before the module is set carry no ServerID or ServerType tag.
        if (module != null) {
            addTag(ServerStatisticAbstract.SERVER_ID, module.getConfig().getString(ServerStatisticAbstract.SERVER_ID));
            addTag(ServerStatisticAbstract.SERVER_TYPE, module.getConfig().getString(ServerStatisticAbstract.SERVER_TYPE));
        }
    }

    /**
     * A null value is left out, as InfluxDB takes none.
     */
    public StatisticPoint addTag(String key, Object value) {
        if (value != null) {
            // Tags are stored as strings; values keep their own type.
            tags.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * A null value is left out, as InfluxDB takes none.
     */
    public StatisticPoint addValue(String key, Object value) {
        if (value != null) {
            values.put(key, value);
        }
        return this;
    }

    /**
     * The live maps are returned, so a caller's changes change this point.
     */
    public Map<String, String> getTags() {
        return tags;
    }

    public Map<String, Object> getValues() {
        return values;
    }
}
