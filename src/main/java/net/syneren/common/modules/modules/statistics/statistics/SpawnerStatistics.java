/*
 * Reports spawner activity as four groups of points: purchases per mob, the spawners currently on
 * the server grouped by display name, spawners placed or upgraded, and spawners broken. The place,
 * upgrade and break handlers update the static maps spawnersPlaced and spawnersBroken, while
 * spawnersBought is filled by other code. The live group is rebuilt from Spawners on every report
 * instead of being stored. resetStatisticValues clears all three maps, so the bought, placed and
 * broken figures cover one upload interval.
 */
package net.syneren.common.modules.modules.statistics.statistics;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import net.syneren.common.modules.modules.statistics.NullPluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.syneren.common.modules.modules.statistics.statistics.listener.SpawnerListener;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.Spawners;
import net.syneren.common.spawners.events.SpawnerBreakEvent;
import net.syneren.common.spawners.events.SpawnerEvent;
import net.syneren.common.spawners.events.SpawnerPlaceEvent;
import net.syneren.common.spawners.events.SpawnerUpgradeEvent;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class SpawnerStatistics extends NullPluginableServerStatisticAbstract implements Listener {

    /**
     * Keyed by MobType; an entry at zero or below still yields a point, but with only the Mob tag.
     */
    public static Map<MobType, Long> spawnersBought = Maps.newHashMap();
    /**
     * Keyed by spawner display name, so spawners sharing a name merge into one entry. The entity
     * type kept is that of the first spawner seen under that name.
     */
    public static Map<String, SpawnerData> spawnersPlaced = Maps.newHashMap();
    public static Map<String, SpawnerData> spawnersBroken = Maps.newHashMap();

    public SpawnerStatistics() {
        // Registers a separate SpawnerListener object as this statistic's listener, rather than
        // this instance.
        setListener(new SpawnerListener());
        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @Override
    public String getName() {
        return "Spawners";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        ret.addAll(getSpawnersBoughtPoints());
        ret.addAll(getSpawnerPoints());
        // Only values above zero are written, so a name whose placements added no level gets a
        // point with the amount field alone.
        ret.addAll(
                getSpawnerPoints(
                        (point, data) -> {
                            long amount = data.getAmount();
                            long level = data.getLevel();
                            if (amount > 0)
                                point.addValue("Total Amount Placed", amount);
                            if (level > 0)
                                point.addValue("Total Level Placed", level);
                            return point;
                        },
                        spawnersPlaced
                )
        );
        ret.addAll(
                getSpawnerPoints(
                        (point, data) -> {
                            long amount = data.getAmount();
                            long level = data.getLevel();
                            if (amount > 0)
                                point.addValue("Total Amount Broken", amount);
                            if (level > 0)
                                point.addValue("Total Level Broken", level);
                            return point;
                        },
                        spawnersBroken
                )
        );


        return ret;
    }

    private List<StatisticPoint> getSpawnersBoughtPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        // Every entry yields a point, even when its amount is zero.
        for (Map.Entry<MobType, Long> entry : spawnersBought.entrySet()) {
            StatisticPoint point = new StatisticPoint();
            point.addTag("Mob", entry.getKey().getName());
            long amount = entry.getValue();
            if (amount > 0)
                point.addValue("Amount", amount);
            ret.add(point);
        }
        return ret;
    }


    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onSpawnerPlace(SpawnerPlaceEvent e) {
        handlePlace(e, e.getSpawnerLevelIncrease());
    }

    /**
     * Upgrades go through handlePlace too, so each upgrade adds one to the placed amount as well
     * as its level increase.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onSpawnerUpgrade(SpawnerUpgradeEvent e) {
        handlePlace(e, e.getSpawnerLevelIncrease());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onSpawnerBreak(SpawnerBreakEvent e) {
        Spawner spawner = e.getSpawner();
        String name = spawner.getDisplayName();
        SpawnerData data = spawnersBroken.get(name);
        if (data == null) {
            data = new SpawnerData();
            data.setEntityType(spawner.getEntityType());
            spawnersBroken.put(name, data);
        }
        // Each break adds one to the count and the event's level decrease to the level total. For
        // example, breaks with decreases 2 and 3 leave amount 2 and level 5.
        data.setAmount(data.getAmount() + 1);
        data.setLevel(data.getLevel() + e.getSpawnerLevelDecrease());
    }

    private void handlePlace(SpawnerEvent e, int increase) {
        Spawner spawner = e.getSpawner();
        String name = spawner.getDisplayName();
        SpawnerData data = spawnersPlaced.get(name);
        if (data == null) {
            data = new SpawnerData();
            data.setEntityType(spawner.getEntityType());
            spawnersPlaced.put(name, data);
        }
        data.setAmount(data.getAmount() + 1);
        data.setLevel(data.getLevel() + increase);
    }

    private List<StatisticPoint> getSpawnerPoints(BiFunction<StatisticPoint, SpawnerData, StatisticPoint> function, Map<String, SpawnerData> spawnerData) {
        List<StatisticPoint> ret = new ArrayList<>();
        Map<String, SpawnerData> spawners = new HashMap<>(spawnerData);
        for (Map.Entry<String, SpawnerData> entry : spawners.entrySet()) {
            SpawnerData data = entry.getValue();
            StatisticPoint point = new StatisticPoint();
            point.addTag("Spawner", entry.getKey());
            point.addTag("EntityType", data.getEntityTypeName());
            ret.add(function.apply(point, data));
        }
        return ret;
    }

    private List<StatisticPoint> getSpawnerPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        Map<String, SpawnerData> spawners = new HashMap<>();
        // Copies the registry's values first, so the loop walks a snapshot instead of the live
        // collection.
        List<Spawner> clone = new ArrayList<>(Spawners.getSpawners().getSpawners().values());
        for (Spawner spawner : clone) {
            String name = spawner.getDisplayName();
            SpawnerData data = spawners.get(name);
            if (data == null) {
                data = new SpawnerData();
                data.setEntityType(spawner.getEntityType());
                spawners.put(name, data);
            }
            data.setAmount(data.getAmount() + 1);
            // Example: three spawners named X at levels 1, 2 and 4 give one point with Total
            // Amount 3 and Total Level 7. Unlike the placed and broken groups, zero values are
            // still written here.
            data.setLevel(data.getLevel() + spawner.getLevel());
        }

        ret.addAll(
                getSpawnerPoints(
                        (point, data) -> {
                            point.addValue("Total Amount", data.getAmount());
                            point.addValue("Total Level", data.getLevel());
                            return point;
                        },
                        spawners
                )
        );

        return ret;
    }

    public static class SpawnerData {
        private EntityType entityType;
        private long amount = 0;
        private long level = 0;

        public String getEntityTypeName() {
            // Falls back to "unknown" when no entity type was set, so the EntityType tag always
            // gets a string.
            String entityType = "unknown";
            if (getEntityType() != null)
                entityType = getEntityType().toString();
            return entityType;
        }

        public EntityType getEntityType() {
            return entityType;
        }

        public long getAmount() {
            return amount;
        }

        public long getLevel() {
            return level;
        }

        public void setEntityType(EntityType entityType) {
            this.entityType = entityType;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setLevel(long level) {
            this.level = level;
        }
    }


    @Override
    public void resetStatisticValues() {
        // The live spawner group is recomputed on each report, so only these stored maps need
        // clearing.
        spawnersBought.clear();
        spawnersPlaced.clear();
        spawnersBroken.clear();
    }


}
