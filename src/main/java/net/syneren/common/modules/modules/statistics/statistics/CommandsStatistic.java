/*
 * Counts how often players use tracked commands and reports one point per counted command, tagged
 * with that command. onCommand increments the shared static map commandsUsed. Each report records
 * the count it sent for each key in reportedCounts. resetStatisticValues then subtracts only those
 * recorded counts, so uses that arrive between a report and the reset carry over to the next
 * upload. When no report was recorded, the reset clears the whole map.
 */
package net.syneren.common.modules.modules.statistics.statistics;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.statistics.NullPluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.ServerStatisticsModule;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandsStatistic extends NullPluginableServerStatisticAbstract implements Listener {
    public static Map<String, Long> commandsUsed = Maps.newConcurrentMap();

    private volatile Map<String, Long> reportedCounts;

    public CommandsStatistic()
    {
        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        ret.addAll(getCommandPoints());

        return ret;
    }

    @Override
    public String getName() {
        return "Commands";
    }

    @Override
    public void resetStatisticValues()
    {
        Map<String, Long> reported = reportedCounts;
        // Dropping the snapshot here means a second reset with no report in between falls into the
        // clear-all branch.
        reportedCounts = null;
        if (reported == null) {
            commandsUsed.clear();
            return;
        }
        for (Map.Entry<String, Long> entry : reported.entrySet()) {
            // Example: counted 7 and reported 5 leaves 2. Counted 5 and reported 5 makes the
            // function return null, which removes the key. Keys already gone stay absent.
            commandsUsed.computeIfPresent(entry.getKey(),
                    (k, v) -> v - entry.getValue() > 0 ? v - entry.getValue() : null);
        }
    }

    private List<StatisticPoint> getCommandPoints()
    {
        List<StatisticPoint> ret = new ArrayList<>();
        Map<String, Long> reported = Maps.newHashMap();
        for(Map.Entry<String, Long> entry : commandsUsed.entrySet())
        {
            StatisticPoint point =  new StatisticPoint();
            point.addTag("Command", entry.getKey());
            long opened = entry.getValue();
            reported.put(entry.getKey(), opened);
            if(opened > 0)
                point.addValue("Used", opened);
            ret.add(point);
        }
        reportedCounts = reported;
        return ret;
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e)
    {
        String msg = e.getMessage().toLowerCase();
        if (msg.startsWith("/")) {
            msg = msg.substring(1);
        }
        String[] args = msg.split(" ");
        // split drops trailing empty strings, so a message of only spaces gives an empty array;
        // this guard keeps args[0] from throwing.
        if(args.length < 1)
            return;
        for(String trackedCommand : ServerStatisticsModule.getTrackedCommands())
        {
            // This is a prefix match: with "warp" tracked, "/warps home" also counts as "warp".
            // Only the first matching tracked command is counted for each message.
            if(args[0].startsWith(trackedCommand))
            {
                commandsUsed.merge(trackedCommand, 1L, Long::sum);
                break;
            }
        }

    }
}
