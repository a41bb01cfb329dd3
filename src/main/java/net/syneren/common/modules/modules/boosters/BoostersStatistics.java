/*
 * Counts booster activations between statistics uploads. Each BoosterActivateEvent raises the
 * count for its booster type and active type, stored under a key joining both names with a colon.
 * getStatisticsPoints splits each key back into Booster and ActiveType tags with an Activated
 * value, and resetStatisticValues empties the counts so the next period starts from zero.
 */
package net.syneren.common.modules.modules.boosters;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.boosters.events.BoosterActivateEvent;
import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Counts booster activations per booster type and active type between uploads.
 */
public class BoostersStatistics extends ModuleServerStatisticAbstract implements Listener {

    /**
     * Static, so every instance shares one set of counts; keys have the form "<booster type
     * name>:<active type name>".
     */
    public static Map<String, Long> boostersActivated = Maps.newHashMap();

    public BoostersStatistics() {
        // Uploads are spaced 59 seconds apart.
        this.delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @EventHandler
    public void onBoosterActivate(BoosterActivateEvent e) {
        // A key's first activation stores 1 and later ones add 1 to it.
        boostersActivated.merge(e.getBooster().getBoosterType().getName() + ":" + e.getBooster().getActiveType().getName(), 1L, Long::sum);
    }

    @Override
    public String getName() {
        return "BoostersStatistics";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        for (Map.Entry<String, Long> entry : boostersActivated.entrySet()) {
            // The first part becomes the Booster tag and the second the ActiveType tag.
            String[] key = entry.getKey().split(":");
            StatisticPoint point = new StatisticPoint();
            point.addTag("Booster", key[0]);
            point.addTag("ActiveType", key[1]);
            point.addValue("Activated", entry.getValue());
            ret.add(point);
        }
        return ret;
    }

    @Override
    public void resetStatisticValues() {
        // Clearing here means each upload reports only the activations since the previous reset.
        boostersActivated.clear();
    }
}
