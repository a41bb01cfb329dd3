/*
 * One bucket of stat values tied to a StatInterval and a lastUpdate timestamp. The default read,
 * overwrite and add methods all work directly on the map returned by getStats, so implementations
 * must return their live map for changes to stick. serialize writes the list-based format that
 * StatsableTypedImpl.deserialize reads back.
 */
package net.syneren.common.member.stats;

import com.google.gson.JsonElement;

import java.math.BigDecimal;
import java.util.Map;

import javax.annotation.Nonnull;

import net.syneren.common.member.stats.time.StatInterval;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public interface StatsableTyped extends GsonSerializable {

    StatInterval getStatInterval();

    void setStatInterval(StatInterval statInterval);

    long getLastUpdate();

    void setLastUpdate(long lastUpdate);

    Map<SynerenStat, BigDecimal> getStats();

    void setStats(Map<SynerenStat, BigDecimal> stats);

    /**
     * A missing entry yields the stat's default, zero, and nothing is stored by the read.
     */
    default BigDecimal getStats(SynerenStat synerenStat) {
        return getStats().getOrDefault(synerenStat, synerenStat.getDefaultValue());
    }

    default void setStat(SynerenStat synerenStat, BigDecimal decimal) {
        getStats().put(synerenStat, decimal);
    }

    default void addStat(SynerenStat synerenStat) {
        addStat(synerenStat, BigDecimal.ONE);
    }

    /**
     * A missing entry counts as zero: absent KILLS plus 1 stores 1, and 1.5 plus 1 stores 2.5. A
     * null decimal makes BigDecimal.add throw NullPointerException.
     */
    default void addStat(SynerenStat synerenStat, BigDecimal decimal) {
        final BigDecimal currentStat = getStats(synerenStat);

        getStats().put(synerenStat, currentStat.add(decimal));
    }

    default void addStat(SynerenStat synerenStat, Integer add) {
        if(add == null) {
            return;
        }

        // The Integer is unboxed here, and null has already been filtered out above.
        final BigDecimal decimal = BigDecimal.valueOf(add);
        final BigDecimal currentStat = getStats(synerenStat);

        getStats().put(synerenStat, currentStat.add(decimal));
    }

    @Nonnull
    @Override
    default JsonElement serialize() {
        // Produces {"stats":[{"id":..,"value":..}],"statInterval":..,"lastUpdate":now}, where
        // lastUpdate is the time of serialization.
        return JsonBuilder.object()
                .consume(b -> {

                    final JsonBuilder.JsonArrayBuilder arrayBuilder = JsonBuilder.array();

                    for(Map.Entry<SynerenStat, BigDecimal> entry : getStats().entrySet()) {
                        final SynerenStat synerenStat = entry.getKey();

                        // A null key can be present because StatsableTypedImpl.deserializeStats
                        // stores unregistered ids under null; skipping it drops those values on
                        // save.
                        if(synerenStat == null) {
                            continue;
                        }

                        arrayBuilder.add(JsonBuilder.object()
                                .add("id", synerenStat.getIdentifier())
                                .add("value", entry.getValue())
                                .build());
                    }

                    b.add("stats", arrayBuilder.build());
                })
                .add("statInterval", getStatInterval().getId())
                .add("lastUpdate", System.currentTimeMillis())
                .build();
    }

}
