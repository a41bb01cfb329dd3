/*
 * Gives any holder of per-interval stat buckets a shared API. Writes go to every StatsableTyped
 * returned by getStatsTypes, while reads and serialization use the first bucket whose interval is
 * the very same object as the one requested. Each increment also schedules a MemberStatsEvent on
 * StatsThread when the holder is a StatsMember, after the bucket values have already changed.
 * Persistence uses one JSON string per interval: serializeStats produces it, and setStats parses
 * it and copies its stats, timestamp and interval into the matching bucket.
 */
package net.syneren.common.member.stats;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.stats.events.MemberStatsEvent;
import net.syneren.common.member.stats.scheduler.StatsThread;
import net.syneren.common.member.stats.time.StatInterval;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.utils.gson.GsonProvider;

public interface Statsable {

    /**
     * Called on every operation. When two buckets share an interval, reads and serialization only
     * ever see the first one.
     */
    List<StatsableTyped> getStatsTypes();

    default void setStat(SynerenStat synerenStat, BigDecimal decimal) {
        for(StatsableTyped statsTyped : getStatsTypes()) {
            statsTyped.setStat(synerenStat, decimal);
        }
    }

    /**
     * Adds one to every bucket. The event carries the delta, not the new total.
     */
    default void addStat(SynerenStat synerenStat) {
        for(StatsableTyped statsTyped : getStatsTypes()) {
            statsTyped.addStat(synerenStat, BigDecimal.ONE);
        }

        // The event runs asynchronously, so listeners see values that are already updated,
        // possibly with later changes applied as well.
        StatsThread.runAsync(() -> {
            if(Statsable.this instanceof StatsMember) {
                new MemberStatsEvent((StatsMember) Statsable.this, synerenStat, BigDecimal.ONE).callEvent();
            }
        });
    }

    /**
     * With a null add, every bucket stays unchanged because StatsableTyped.addStat returns early,
     * yet the event is still scheduled with that null.
     */
    default void addStat(SynerenStat synerenStat, Integer add) {
        for(StatsableTyped statsTyped : getStatsTypes()) {
            statsTyped.addStat(synerenStat, add);
        }

        StatsThread.runAsync(() -> {
            if(Statsable.this instanceof StatsMember) {
                new MemberStatsEvent((StatsMember) Statsable.this, synerenStat, add).callEvent();
            }
        });

    }

    default void addStat(SynerenStat synerenStat, BigDecimal decimal) {
        for(StatsableTyped statsTyped : getStatsTypes()) {
            statsTyped.addStat(synerenStat, decimal);
        }

        StatsThread.runAsync(() -> {
            if(Statsable.this instanceof StatsMember) {
                new MemberStatsEvent((StatsMember) Statsable.this, synerenStat, decimal).callEvent();
            }
        });
    }

    default BigDecimal getStats(SynerenStat synerenStat) {
        return getStats(StatIntervalImpl.TOTAL, synerenStat);
    }

    /**
     * Intervals are compared with ==, so the caller must pass the same instance the bucket holds,
     * such as StatIntervalImpl.TOTAL.
     */
    default BigDecimal getStats(StatInterval statInterval, SynerenStat synerenStat) {
        StatsableTyped typed = null;

        for(StatsableTyped typed1 : getStatsTypes()) {
            if(typed1.getStatInterval() == statInterval) {
                typed = typed1;
                break;
            }
        }

        // When no bucket matches, the stat's default, zero, is returned rather than null.
        if(typed == null) {
            return synerenStat.getDefaultValue();
        }

        return typed.getStats().getOrDefault(synerenStat, synerenStat.getDefaultValue());
    }

    /**
     * Blank input, the literal "null", or a missing bucket leave the existing values untouched.
     */
    default void setStats(StatInterval statInterval, String serializedStats) {
        if(serializedStats == null || serializedStats.isEmpty() || serializedStats.equals("null")) {
            return;
        }

        StatsableTyped typed = null;

        for(StatsableTyped typed1 : getStatsTypes()) {
            if(typed1.getStatInterval() == statInterval) {
                typed = typed1;
                break;
            }
        }

        if(typed == null) {
            return;
        }

        // A JSON object that lacks statInterval, lastUpdate or stats makes
        // StatsableTypedImpl.deserialize throw IllegalArgumentException, and that exception is not
        // caught here.
        StatsableTyped statsableTyped = deserializeStats(serializedStats);

        if(statsableTyped == null) {
            return;
        }

        // Replaces the bucket's map instead of merging into it. If the saved timestamp is out of
        // period, the parsed map is empty, so loading resets the bucket. The interval is also
        // taken from the parsed data.
        typed.setStats(statsableTyped.getStats());
        typed.setLastUpdate(statsableTyped.getLastUpdate());
        typed.setStatInterval(statsableTyped.getStatInterval());
    }

    /**
     * Parses a string into stats.
     */
    default StatsableTyped deserializeStats(String serializedStats) {
        if(serializedStats == null || serializedStats.isEmpty() || serializedStats.equals("null")) {
            return null;
        }

        return StatsableTypedImpl.deserialize(GsonProvider.readElement(serializedStats));
    }

    /**
     * Writes stats to a string; failures are reported and the loop continues to later matches.
     */
    default String serializeStats(StatInterval statInterval) {
        if(statInterval == null) {
            return null;
        }

        for(StatsableTyped typed : getStatsTypes()) {
            if(typed.getStatInterval() == statInterval) {
                try {
                    // typed.serialize stamps lastUpdate with the current time, not the bucket's
                    // stored value.
                    return GsonProvider.toString(typed.serialize());
                } catch (Throwable e) {
                    Core.quickSentryCapture(e);
                }
            }
        }

        return null;
    }

    @Deprecated
    default Map<SynerenStat, BigDecimal> deserializeStatsOld(String serializedStats) {
        if(serializedStats == null || serializedStats.isEmpty() || serializedStats.equals("null")) {
            return null;
        }

        // TYPE routes parsing through StatTypeAdapter, so unknown keys come back as FakeStat
        // instead of being lost.
        return StatsHelper.normal().fromJson(serializedStats, StatsHelper.TYPE);
    }

    @Deprecated
    default String serializeStatsOld(StatInterval statInterval) {
        if(statInterval == null) {
            return null;
        }

        for(StatsableTyped typed : getStatsTypes()) {
            if(typed.getStatInterval() == statInterval) {
                // Writes a flat object of identifier to number, with no interval or timestamp,
                // unlike serializeStats.
                return StatsHelper.normal().toJson(typed.getStats(), StatsHelper.TYPE);
            }
        }

        return null;
    }
}
