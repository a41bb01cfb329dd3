/*
 * Keeps four static counters for failed syncs, retried syncs, skipped saves and failed saves, and
 * reports them as one point named "PolarSync". Other code bumps them through the static add
 * methods. Because the counters are static, all instances share them, and constructing an instance
 * zeroes them just as resetStatisticValues does.
 */
package net.syneren.common.modules.modules.statistics.statistics;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.statistics.NullPluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

public class PolarSyncStatistics extends NullPluginableServerStatisticAbstract {

    /**
     * These counters are null until the first instance is constructed, so the add methods need an
     * instance to exist before they are called.
     */
    private static Integer syncsFailed;
    private static Integer syncsRetried;
    private static Integer syncSaveSkips;
    private static Integer syncSaveFailed;

    public PolarSyncStatistics() {
        syncsFailed = 0;
        syncsRetried = 0;
        syncSaveSkips = 0;
        syncSaveFailed = 0;
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        StatisticPoint point = new StatisticPoint();
        point.addValue("Syncs Failed", syncsFailed);
        point.addValue("Syncs Retried", syncsRetried);
        point.addValue("Syncs Save Skipped", syncSaveSkips);
        point.addValue("Syncs Save Failed", syncSaveFailed);
        ret.add(point);


        return ret;
    }

    public static void addFailed() {
        syncsFailed++;
    }

    public static void addRetry() {
        syncsRetried++;
    }

    public static void addSkippedSave() {
        syncSaveSkips++;
    }

    public static void addFailedSave() {
        syncSaveFailed++;
    }


    @Override
    public void resetStatisticValues() {
        syncsFailed = 0;
        syncsRetried = 0;
        syncSaveSkips = 0;
        syncSaveFailed = 0;

    }

    @Override
    public String getName() {
        return "PolarSync";
    }
}
