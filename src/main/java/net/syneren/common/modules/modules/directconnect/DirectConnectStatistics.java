/*
 * Counts direct-connect requests per target server in a shared static map and turns them into
 * statistic points. The listener feeds the map through addDirectConnect, and resetStatisticValues
 * empties it. The upload delay is set in the constructor.
 */
package net.syneren.common.modules.modules.directconnect;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

public class DirectConnectStatistics extends ModuleServerStatisticAbstract {

    public static Map<String, Long> directConnect = Maps.newHashMap();

    public DirectConnectStatistics() {
        // The delay between uploads is 59 seconds, stored in milliseconds (59000).
        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    /**
     * Null names are ignored. Otherwise a missing count starts at 0 and is incremented, so the
     * first request for prison stores 1.
     */
    public static void addDirectConnect(String server) {
        if(server != null) {

            Long current = directConnect.get(server);
            if(current == null)
                current = 0L;

            directConnect.put(server, ++current);
        }
    }

    @Override
    public String getName() {
        return "DirectConnectStatistics";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        ret.addAll(getDirectConnectPoints());
        return ret;
    }

    private List<StatisticPoint> getDirectConnectPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for(Map.Entry<String, Long> entry : directConnect.entrySet()) {
            StatisticPoint point = new StatisticPoint();
            point.addTag("Server", entry.getKey());

            long connections = entry.getValue();
            // A count of zero or less gives a point carrying only the Server tag and no value.
            if(connections > 0)
                point.addValue("Connections", connections);

            ret.add(point);
        }

        return ret;
    }

    @Override
    public void resetStatisticValues() {
        // Clearing the shared map resets the counts for every server, so the next interval starts
        // from zero.
        directConnect.clear();
    }
}
