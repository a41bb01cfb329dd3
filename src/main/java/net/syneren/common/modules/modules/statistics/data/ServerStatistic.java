/*
 * Contract that InfluxHelper uses to decide when a statistic is due, read its points, reset it and
 * mark the upload.
 */
package net.syneren.common.modules.modules.statistics.data;

import java.util.List;

public interface ServerStatistic {
    StatisticPoint getStatisticsPoint();

    List<StatisticPoint> getStatisticsPoints();

    void resetStatisticValues();

    void setLastUpload(long lastUpload);

    String getName();

    boolean shouldUpload();

}
