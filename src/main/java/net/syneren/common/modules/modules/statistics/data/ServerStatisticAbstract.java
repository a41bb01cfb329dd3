/*
 * Base statistic with a static registry shared by every subclass, null point defaults and a
 * time-based upload gate. registerStatistic adds an instance to the registry that InfluxHelper
 * iterates, and hooks the instance as a listener when it is one; unregisterStatistic undoes both.
 */
package net.syneren.common.modules.modules.statistics.data;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.core.Module;

import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;

public abstract class ServerStatisticAbstract implements ServerStatistic {

    /**
     * These are the same keys that ServerStatisticsConfig writes into the module config.
     */
    public static final String SERVER_ID = "ServerID";
    public static final String SERVER_TYPE = "ServerType";
    private static final List<ServerStatistic> statistics = new ArrayList<>();

    // Get all General Statistics
    public static List<ServerStatistic> getAllStatistics() {
        return statistics;
    }

    /**
     * Epoch milliseconds of the last successful preparation; 0 means never uploaded.
     */
    public long lastUpload;
    public long delayBetweenUploads;

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        return null;
    }

    @Override
    public StatisticPoint getStatisticsPoint() {
        return null;
    }

    @Override
    public void resetStatisticValues() {

    }

    // Register a general statistic
    public void registerStatistic() {
        this.registerStatistic(null);
    }

    public void registerStatistic(Module module) {
        if (this instanceof Listener) {
            if (module != null) {
                module.registerListener((Listener) this);
            } else {
                Core.getInstance().registerListener((Listener) this);
            }
        }

        // A second call adds the same instance again, since the list does not check for
        // duplicates, and it would then be prepared twice per cycle.
        statistics.add(this);
    }

    public void unregisterStatistic() {
        this.unregisterStatistic(null);
    }

    public void unregisterStatistic(Module module) {
        statistics.remove(this);

        if (this instanceof Listener) {
            if (module != null) {
                module.unregisterListener((Listener) this);
            } else {
                HandlerList.unregisterAll((Listener) this);
            }
        }
    }

    public void setLastUpload(long lastUpload) {
        this.lastUpload = lastUpload;
    }

    /**
     * Due when never uploaded, when no delay is set, or once the delay has passed; for example,
     * lastUpload 10000 and delay 5000 make it due from 15000 on.
     */
    public boolean shouldUpload() {
        return this.lastUpload == 0 || this.delayBetweenUploads == 0
                || System.currentTimeMillis() >= this.lastUpload + this.delayBetweenUploads;
    }
}
