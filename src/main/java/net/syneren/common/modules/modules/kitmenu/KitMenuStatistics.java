/*
 * Counts kit claims per kit name and reports them as statistic points. The claim listener feeds
 * addKitRedeemed, which upper-cases names so "starter" and "Starter" share one counter.
 * getStatisticsPoints turns each counter into a point tagged with the kit, and
 * resetStatisticValues clears every count. The map is static, so all instances share the same
 * counts.
 */
package net.syneren.common.modules.modules.kitmenu;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.ess3.api.events.KitClaimEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class KitMenuStatistics extends ModuleServerStatisticAbstract implements Listener {

    public static Map<String, Long> kitsRedeemed = Maps.newHashMap();

    public KitMenuStatistics() {
        // 59 seconds, which is 59000 milliseconds.
        this.delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }


    public static void addKitRedeemed(String kit) {
        if(kit == null)
            return;
        kit = kit.toUpperCase();
        Long current = kitsRedeemed.get(kit);
        if(current == null) {
            current = 0L;
        }
        // A kit not yet in the map starts at 0, so its first claim stores 1.
        kitsRedeemed.put(kit, ++current);
    }

    @EventHandler
    public void onKit(KitClaimEvent e) {
        addKitRedeemed(e.getKit().getName());
    }

    @Override
    public String getName() {
        return "KitMenuStatistics";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        ret.addAll(getClassesPoints());
        return ret;
    }

    private List<StatisticPoint> getClassesPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        for(Map.Entry<String, Long> entry : kitsRedeemed.entrySet()) {
            StatisticPoint point = new StatisticPoint();
            point.addTag("Kit", entry.getKey());
            long redeemed = entry.getValue();
            // A point is added for every kit even when it carries no Redeemed value.
            if(redeemed > 0)
                point.addValue("Redeemed", entry.getValue());
            ret.add(point);
        }
        return ret;
    }

    @Override
    public void resetStatisticValues() {
        kitsRedeemed.clear();
    }
}
