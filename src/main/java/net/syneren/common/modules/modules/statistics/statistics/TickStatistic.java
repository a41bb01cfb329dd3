/*
 * Gathers the values its tick listener pushes into a running count, total and maximum. It reports
 * them as a point with Count, Average and Max fields and zeroes them on reset. All three methods
 * synchronize on the statistic, so a point never mixes values from before and after a concurrent
 * onTick or reset.
 */
package net.syneren.common.modules.modules.statistics.statistics;

import net.syneren.common.modules.modules.statistics.NullPluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.syneren.common.modules.modules.statistics.statistics.listener.TickListener;

/**
 * Count, average and highest of the values the tick listener reports since the last upload.
 */
public class TickStatistic extends NullPluginableServerStatisticAbstract {

    private long count;
    private double total;
    private double max;

    public TickStatistic() {
        // The listener receives this statistic so that it can call onTick.
        setListener(new TickListener(this));
    }

    public synchronized void onTick(double value) {
        count++;
        total += value;
        max = Math.max(max, value);
    }

    @Override
    public synchronized StatisticPoint getStatisticsPoint() {
        StatisticPoint point = new StatisticPoint();
        point.addValue("Count", count);
        // An interval with no values reports 0 instead of dividing by zero.
        point.addValue("Average", count == 0 ? 0 : total / count);
        // Max starts at 0 and returns to 0 on reset, so an interval containing only negative
        // values reports 0.
        point.addValue("Max", max);
        return point;
    }

    @Override
    public synchronized void resetStatisticValues() {
        count = 0;
        total = 0;
        max = 0;
    }

    @Override
    public String getName() {
        return "Tick";
    }
}
