/*
 * Builds one point named "CPU" with six load averages read from CpuMonitor when the point is
 * requested: system-wide and process-only, each over a 10 second, 1 minute and 15 minute window.
 */
package net.syneren.common.modules.modules.statistics.statistics;

import net.syneren.common.modules.modules.statistics.NullPluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

public class CPUStatistic extends NullPluginableServerStatisticAbstract {

    @Override
    public StatisticPoint getStatisticsPoint() {
        StatisticPoint point = new StatisticPoint();
        // Each value is read fresh on every call, so the six figures reflect the moment of the
        // upload.
        point.addValue("System Load 10sec Avg", CpuMonitor.systemLoad10SecAvg());
        point.addValue("System Load 1min Avg", CpuMonitor.systemLoad1MinAvg());
        point.addValue("System Load 15min Avg", CpuMonitor.systemLoad15MinAvg());
        point.addValue("Process Load 10sec Avg", CpuMonitor.processLoad10SecAvg());
        point.addValue("Process Load 1min Avg", CpuMonitor.processLoad1MinAvg());
        point.addValue("Process Load 15min Avg", CpuMonitor.processLoad15MinAvg());
        return point;
    }



    @Override
    public String getName() {
        return "CPU";
    }
}
