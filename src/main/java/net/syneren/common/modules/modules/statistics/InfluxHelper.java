/*
 * Turns every due statistic from the shared registry into InfluxDB points and writes them as one
 * batch. connect reads the influxdb settings, opens a client and builds an empty batch. It must
 * succeed before uploadStatistics runs, because both the client and the batch are set there.
 * uploadStatistics first fills the batch through uploadStatisticsPre, then sends and empties it
 * through uploadStatisticsInner, so the batch holds points only for a single cycle.
 */
package net.syneren.common.modules.modules.statistics;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.RequiredArgsConstructor;
import net.syneren.common.Core;
import net.syneren.common.modules.modules.statistics.data.ServerStatistic;
import net.syneren.common.modules.modules.statistics.data.ServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.jartex.skyblockfantasy.syneren.lib.influxdb.InfluxDB;
import net.jartex.skyblockfantasy.syneren.lib.influxdb.InfluxDBFactory;
import net.jartex.skyblockfantasy.syneren.lib.influxdb.dto.BatchPoints;
import net.jartex.skyblockfantasy.syneren.lib.influxdb.dto.Point;

@RequiredArgsConstructor
public class InfluxHelper {

    private final ServerStatisticsModule module;

    private InfluxDB influx;

    private BatchPoints batchPoints;

    /**
     * Any exception during setup is logged and reported as false, so the caller can decide whether
     * to schedule uploads.
     */
    public boolean connect() {
        try {
            String host = this.module.getConfig().getString("influxdb.host");
            String database = this.module.getConfig().getString("influxdb.database");
            String username = this.module.getConfig().getString("influxdb.username");
            String password = this.module.getConfig().getString("influxdb.password");

            if (host.isEmpty() || database.isEmpty()) {
                this.module.error("Please set up the correct database configuration.");
                return false;
            }

            // Credentials are used only when both username and password are non-empty; if either
            // is blank, the client connects without authentication.
            if (username.isEmpty() || password.isEmpty()) {
                this.influx = InfluxDBFactory.connect(host);
                if (this.influx == null) {
                    this.module.error(">Failed to connect to InfluxDB on " + host);
                    return false;
                }
            } else {
                this.influx = InfluxDBFactory.connect(host, username, password);
                if (this.influx == null) {
                    this.module.error("Failed to connect to InfluxDB on " + host);
                    return false;
                }
            }

            // Every point written after this goes to the configured database, under the autogen
            // retention policy and the ALL consistency level.
            this.batchPoints = BatchPoints
                    .database(database)
                    .retentionPolicy("autogen")
                    .consistency(InfluxDB.ConsistencyLevel.ALL)
                    .build();

            return true;

        } catch (Exception e) {
            this.module.error("Could not connect to InfluxDB: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }


    public void uploadStatistics() {
        this.uploadStatisticsPre();
        this.uploadStatisticsInner();
    }

    /**
     * For each due statistic, the list form wins: getStatisticsPoints is used when it is non-null,
     * and getStatisticsPoint only otherwise. Each point is stamped with the current time when its
     * builder is made, so points from one cycle can differ by a few milliseconds.
     */
    protected void uploadStatisticsPre() {
        for (ServerStatistic statistic : ServerStatisticAbstract.getAllStatistics()) {
            if (!statistic.shouldUpload()) continue;

            long time = System.currentTimeMillis();

            try {
                List<StatisticPoint> points = statistic.getStatisticsPoints();
                StatisticPoint sPoint = statistic.getStatisticsPoint();
                if (points != null) {
                    for (StatisticPoint point : points) {
                        Point.Builder builder = Point.measurement(statistic.getName()).time(System.currentTimeMillis(), TimeUnit.MILLISECONDS);

                        builder.tag(point.getTags());
                        builder.fields(point.getValues());

                        // Points without fields are not queued, because InfluxDB rejects a point
                        // with no fields; tags alone don't make a point.
                        if (point.getValues().size() > 0) {
                            this.batchPoints.point(builder.build());
                        }
                    }
                } else {
                    // When both forms are null, the statistic is logged and skipped with continue.
                    // Its values are not reset and its last-upload time stays unchanged, so it is
                    // due again next cycle.
                    if (sPoint == null) {
                        this.module.error(String.format("Statistic %s returned nothing.", statistic.getName()));
                        continue;
                    }

                    Point.Builder builder = Point.measurement(statistic.getName()).time(System.currentTimeMillis(), TimeUnit.MILLISECONDS);

                    builder.tag(sPoint.getTags());
                    builder.fields(sPoint.getValues());
                    if (sPoint.getValues().size() > 0) {
                        this.batchPoints.point(builder.build());
                    }
                }
                // The upload time is marked only when preparation succeeded; a failure leaves the
                // statistic due again on the next cycle.
                statistic.setLastUpload(System.currentTimeMillis());
            } catch (Exception e) {
                Core.quickSentryCapture(e);
                this.module.error(String.format("Failed to prepare statistic for %s:", statistic.getName()));
                e.printStackTrace();
            }

            // This runs after success and after a caught failure alike, so values gathered during
            // a failed preparation are discarded.
            statistic.resetStatisticValues();

            this.module.debug(() -> String.format("Statistic %s took %s ms to prepare data.", statistic.getName(), System.currentTimeMillis() - time));
        }
    }

    protected void uploadStatisticsInner() {
        try {
            long time = System.currentTimeMillis();
            this.influx.write(this.batchPoints);
            // The batch is emptied after a failed write too, so that cycle's points are lost
            // rather than resent next time.
            this.batchPoints.getPoints().clear();
            this.module.debug(() -> String.format("Upload of statistics took %s ms.", System.currentTimeMillis() - time));
        } catch (Exception e) {
            Core.quickSentryCapture(e);
            this.module.error("Failed to upload statistics: " + e.getMessage());
            e.printStackTrace();
            this.batchPoints.getPoints().clear();
        }
    }
}
