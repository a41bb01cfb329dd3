/*
 * Counts online players by the client protocol version that ViaVersion reports and emits one point
 * per version name. Nothing is kept between calls: each call to getStatisticsPoints walks the
 * current player list, builds a fresh map, and turns that map into points. The upload delay is 59
 * seconds.
 */
package net.syneren.common.modules.modules.statistics.statistics.pluginable;

import com.viaversion.viaversion.api.Via;
import com.viaversion.viaversion.api.ViaAPI;
import com.viaversion.viaversion.api.protocol.version.ProtocolVersion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.statistics.PluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ViaVersionStatistic extends PluginableServerStatisticAbstract {

    public ViaVersionStatistic() {
        this.delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        // The map is local to this call, so the counts are a snapshot of who is online now.
        Map<String, Integer> versions = new HashMap<>();
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            ViaAPI<Player> api = Via.getAPI();
            // The protocol number for each player is mapped to a ProtocolVersion, and players are
            // grouped by that version's name.
            ProtocolVersion key = ProtocolVersion.getProtocol(api.getPlayerVersion(player));

            // A first player on a version stores 1 and each further player adds one. For example,
            // three players on one version and one on another give counts of 3 and 1.
            if (versions.containsKey(key.getName())) {
                versions.put(key.getName(), versions.get(key.getName()) + 1);
                continue;
            }

            versions.put(key.getName(), 1);
        }

        // Map order is not fixed, so the order of the points can change between calls.
        for (String key : versions.keySet()) {
            StatisticPoint point = new StatisticPoint();
            point.addTag("Version", key);
            point.addValue("Use count", versions.get(key));
            ret.add(point);
        }
        return ret;
    }

    @Override
    public String getName() {
        return "ViaVersion";
    }

    @Override
    public String getRequiredPlugin() {
        return "ViaVersion";
    }
}
