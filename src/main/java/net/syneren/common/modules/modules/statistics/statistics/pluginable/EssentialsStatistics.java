/*
 * Reports how often each warp was used, one point per warp name found in the shared warpsUsed map.
 * The constructor attaches an EssentialsListener and sets the upload delay to 59 seconds.
 * resetStatisticValues empties the map, which starts the counts again from nothing.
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
import net.syneren.common.modules.modules.statistics.statistics.listener.EssentialsListener;

public class EssentialsStatistics extends PluginableServerStatisticAbstract {
    /**
     * The map is static and public, so every instance and any outside code read and write one map
     * keyed by warp name.
     */
    public static Map<String, Long> warpsUsed = Maps.newHashMap();

    public EssentialsStatistics() {
        this.setListener(new EssentialsListener());

        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @Override
    public String getName() {
        return "Essentials";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        ret.addAll(getWarpPoints());
        return ret;
    }

    private List<StatisticPoint> getWarpPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Entry<String, Long> entry : warpsUsed.entrySet()) {

            StatisticPoint point = new StatisticPoint();
            point.addTag("Warp", entry.getKey());

            long used = entry.getValue();
            // A warp whose count is zero or less still gets a point, but that point carries only
            // its Warp tag and no Used value.
            if (used > 0) {
                point.addValue("Used", used);
            }

            ret.add(point);
        }

        return ret;
    }

    @Override
    public void resetStatisticValues() {
        // Once cleared, warps are reported again only after a new entry for them is put into the
        // map.
        warpsUsed.clear();
    }

    @Override
    public String getRequiredPlugin() {
        return "Essentials";
    }
}
