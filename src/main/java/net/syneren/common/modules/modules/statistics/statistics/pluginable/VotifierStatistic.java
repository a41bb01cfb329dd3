/*
 * Counts received votes per voting service and emits one point for each service seen so far. The
 * constructor registers the instance as its own listener, so onVotifierEvent fills the same map
 * that getStatisticsPoints reads. This class never clears the map itself, so the counts are
 * running totals. The upload delay is 59 seconds.
 */
package net.syneren.common.modules.modules.statistics.statistics.pluginable;

import com.vexsoftware.votifier.model.VotifierEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.statistics.PluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class VotifierStatistic extends PluginableServerStatisticAbstract implements Listener {

    // Vote counts per service
    private final Map<String, Integer> votes;

    public VotifierStatistic() {
        this.setListener(this);
        this.votes = new HashMap<>();
        this.delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @Override
    public String getRequiredPlugin() {
        return "Votifier";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        // Services with no votes are absent from the map and so produce no point.
        for (String service : votes.keySet()) {
            StatisticPoint point = new StatisticPoint();
            point.addTag("Service", service);
            point.addValue("Votes", votes.get(service));
            ret.add(point);
        }

        return ret;
    }

    /**
     * MONITOR priority means this handler runs after the other handlers for the same vote.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onVotifierEvent(VotifierEvent e) {
        // The first vote from a service stores 1 and later votes add one. For example, two votes
        // from one service give that service 2.
        if (this.votes.containsKey(e.getVote().getServiceName())) {
            this.votes.put(e.getVote().getServiceName(), this.votes.get(e.getVote().getServiceName()) + 1);
            return;
        }

        this.votes.put(e.getVote().getServiceName(), 1);
    }

    @Override
    public String getName() {
        return "Votifier";
    }
}
