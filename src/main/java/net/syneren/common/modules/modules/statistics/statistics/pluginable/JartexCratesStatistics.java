/*
 * Reports crate openings and crate verifications as statistic points, both keyed by crate name and
 * tagged "Crate". Two static maps hold the counts, and two listeners are passed to setListener in
 * the constructor. getStatisticsPoints returns all opening points first and then all verification
 * points. The same crate can therefore show up twice, once with an Opened value and once with a
 * Verified value. resetStatisticValues clears both maps together.
 */
package net.syneren.common.modules.modules.statistics.statistics.pluginable;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.statistics.PluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.syneren.common.modules.modules.statistics.statistics.listener.CratesListener;
import net.syneren.common.modules.modules.statistics.statistics.listener.CratesVerificationListener;

public class JartexCratesStatistics extends PluginableServerStatisticAbstract {
    /**
     * Both maps are static and public, so all instances and outside code share them.
     */
    public static Map<String, Long> cratesOpened = Maps.newHashMap();
    public static Map<String, Long> cratesVerified = Maps.newHashMap();

    public JartexCratesStatistics() {
        this.setListener(new CratesListener());
        this.setListener(new CratesVerificationListener());

        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @Override
    public String getName() {
        return "JartexCrates";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        ret.addAll(getCratesPoints());
        // The order is fixed: every Opened point comes before any Verified point, and the two are
        // never merged into one point per crate.
        ret.addAll(getCratesVerified());
        return ret;
    }

    private List<StatisticPoint> getCratesPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Entry<String, Long> entry : cratesOpened.entrySet()) {

            StatisticPoint point = new StatisticPoint();
            point.addTag("Crate", entry.getKey());

            long opened = entry.getValue();
            // A count of zero or less yields a point that has the Crate tag but no value.
            if (opened > 0) {
                point.addValue("Opened", opened);
            }

            ret.add(point);
        }

        return ret;
    }

    private List<StatisticPoint> getCratesVerified() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Entry<String, Long> entry : cratesVerified.entrySet()) {

            StatisticPoint point = new StatisticPoint();
            point.addTag("Crate", entry.getKey());

            // Despite its name, the local variable opened holds the verification count read from
            // cratesVerified.
            long opened = entry.getValue();
            if (opened > 0) {
                point.addValue("Verified", opened);
            }

            ret.add(point);
        }

        return ret;
    }

    @Override
    public void resetStatisticValues() {
        // Both maps are emptied in one step, so openings and verifications always restart from the
        // same moment.
        cratesOpened.clear();
        cratesVerified.clear();
    }

    @Override
    public String getRequiredPlugin() {
        return "JartexCrates";
    }
}
