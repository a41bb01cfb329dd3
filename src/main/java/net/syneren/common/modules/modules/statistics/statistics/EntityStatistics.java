/*
 * Accumulates counters per entity type for spawns, kills split by player or environment, and
 * experience dropped, and reports one point per type. Counts enter the shared static enum map
 * entity through the static add methods: spawns come from other code, and deaths of stacked
 * entities come from onDeath. getStatisticsPoints reads the map and resetStatisticValues clears
 * it. Types with no MobType mapping stay in the map until reset but are never reported.
 */
package net.syneren.common.modules.modules.statistics.statistics;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.modules.modules.statistics.NullPluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class EntityStatistics extends NullPluginableServerStatisticAbstract implements Listener {

    /**
     * Static, so every instance shares it. An EnumMap iterates in the declaration order of
     * EntityType, which fixes the order of the points.
     */
    public static Map<EntityType, EntityData> entity = Maps.newEnumMap(EntityType.class);

    public EntityStatistics() {
        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    public static void add(EntityType type, long spawned) {
        // Records spawns only; the kill and experience counters get zero added.
        add(type, spawned, 0, 0, 0);
    }

    public static void add(EntityType type, long spawned, long killedByPlayer, long killedByEnvironment, long exp) {
        // A null type is dropped, because an EnumMap throws on put with a null key.
        if (type == null)
            return;
        EntityData current = entity.get(type);
        // The first sighting of a type creates a zeroed entry, so later calls only add to it.
        if (current == null) {
            current = new EntityData();
            entity.put(type, current);
        }
        current.addSpawned(spawned);
        current.addKilledByPlayer(killedByPlayer);
        current.addKilledByEnvironment(killedByEnvironment);
        current.addExp(exp);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDeath(StackedEntityDeathEvent e) {
        EntityType type = e.getEntityType();
        // getRemoveStacked is credited as the kill count, so a single event for a stack can record
        // several kills. Dropped experience is added in both branches.
        if (e.isKilledByPlayer())
            add(type, 0, e.getRemoveStacked(), 0, e.getDropExp());
        else
            add(type, 0, 0, e.getRemoveStacked(), e.getDropExp());
    }

    @Override
    public String getName() {
        return "EntityStatistics";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        ret.addAll(getEntityPoints());
        return ret;
    }

    private List<StatisticPoint> getEntityPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Map.Entry<EntityType, EntityData> entry : entity.entrySet()) {
            EntityType entityType = entry.getKey();
            // Skipped types keep accumulating in the map until the next reset but produce no
            // point.
            MobType mobType = MobType.getByEntityType(entityType);
            if (mobType == null)
                continue;
            EntityStatistics.EntityData data = entry.getValue();
            StatisticPoint point = new StatisticPoint();
            point.addTag("Entity", mobType.getName());
            point.addTag("EntityType", mobType.getType().toString());
            point.addValue("Spawned", data.getSpawned());
            point.addValue("Killed by Player", data.getKilledByPlayer());
            point.addValue("Killed by Environment", data.getKilledByEnvironment());
            point.addValue("EXP", data.getExp());
            ret.add(point);
        }

        return ret;
    }

    @Override
    public void resetStatisticValues() {
        entity.clear();
    }

    /**
     * Mutable running totals for one entity type: the add methods accumulate and the set methods
     * overwrite.
     */
    public static class EntityData {
        private long spawned;
        private long killedByPlayer;
        private long killedByEnvironment;
        private long exp;

        public void addSpawned(long spawned) {
            this.spawned += spawned;
        }

        public void addKilledByPlayer(long killedByPlayer) {
            this.killedByPlayer += killedByPlayer;
        }

        public void addKilledByEnvironment(long killedByEnvironment) {
            this.killedByEnvironment += killedByEnvironment;
        }

        public void addExp(long exp) {
            this.exp += exp;
        }

        public long getSpawned() {
            return spawned;
        }

        public long getKilledByPlayer() {
            return killedByPlayer;
        }

        public long getKilledByEnvironment() {
            return killedByEnvironment;
        }

        public long getExp() {
            return exp;
        }

        public void setSpawned(long spawned) {
            this.spawned = spawned;
        }

        public void setKilledByPlayer(long killedByPlayer) {
            this.killedByPlayer = killedByPlayer;
        }

        public void setKilledByEnvironment(long killedByEnvironment) {
            this.killedByEnvironment = killedByEnvironment;
        }

        public void setExp(long exp) {
            this.exp = exp;
        }
    }


}
