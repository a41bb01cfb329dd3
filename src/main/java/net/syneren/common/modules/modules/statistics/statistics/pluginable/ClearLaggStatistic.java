/*
 * Counts the entities ClearLagg removes, per entity type, and turns those counts into statistic
 * points. The constructor registers this instance as its own listener, so onRemove fills the same
 * map that getStatisticsPoints later reads. The points are built every time for every EntityType,
 * and the delay between uploads is 59 seconds (59000 ms).
 */
package net.syneren.common.modules.modules.statistics.statistics.pluginable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.minebuilders.clearlag.events.EntityRemoveEvent;

import net.syneren.common.modules.modules.statistics.PluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ClearLaggStatistic extends PluginableServerStatisticAbstract implements Listener {

    // Store removed entries
    private final Map<EntityType, Integer> removedEntities;

    public ClearLaggStatistic() {
        this.setListener(this);
        this.removedEntities = new HashMap<>();
        this.delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @Override
    public String getRequiredPlugin() {
        return "ClearLagg";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        // A type with no count yet is first set to 0, so every entity type gets a point. For
        // example, if only two zombies were removed, ZOMBIE reports 2 and every other type reports
        // 0.
        for (EntityType type : EntityType.values()) {
            if (!removedEntities.containsKey(type)) {
                removedEntities.put(type, 0);
            }

            StatisticPoint point = new StatisticPoint();
            point.addTag("EntityType", type.toString());
            point.addValue("Entities removed", removedEntities.get(type));
            ret.add(point);
        }
        return ret;
    }

    @EventHandler
    public void onRemove(EntityRemoveEvent e) {
        // The first removal of a type stores 1 and each later one adds one. So a batch holding
        // three arrows raises ARROW by 3.
        for (Entity entity : e.getEntityList()) {
            if (this.removedEntities.containsKey(entity.getType())) {
                this.removedEntities.put(entity.getType(), this.removedEntities.get(entity.getType()) + 1);
                continue;
            }

            this.removedEntities.put(entity.getType(), 1);
        }
    }

    @Override
    public void resetStatisticValues() {
    }

    @Override
    public String getName() {
        return "ClearLagg";
    }
}
