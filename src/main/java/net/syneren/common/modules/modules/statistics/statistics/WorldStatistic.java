/*
 * Gathers per-world server metrics for each upload: entity counts by type, loaded chunk counts,
 * explosion counts by entity type, and the number of worlds. Explosion counts build up in
 * explosionCount from ExplosionPrimeEvent and stay until resetStatisticValues clears them. Each of
 * the three gatherers reads the worlds inside a task run on the server's main thread through
 * callSyncMethod, and the calling thread blocks until that task finishes. If any gatherer is
 * interrupted or its task throws, that section comes back empty and the other sections are still
 * reported.
 */
package net.syneren.common.modules.modules.statistics.statistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.statistics.NullPluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.syneren.common.modules.modules.statistics.util.MapUtil;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ExplosionPrimeEvent;

public class WorldStatistic extends NullPluginableServerStatisticAbstract implements Listener {
    /**
     * Maps each world to explosion counts per entity type, counting primes since the last reset.
     * The event handler writes to it, and getExplosionData reads it inside a main-thread task.
     */
    private final Map<World, Map<EntityType, Integer>> explosionCount;

    public WorldStatistic() {
        setListener(this);
        this.explosionCount = new HashMap<>();
        // 59 seconds converted to milliseconds gives 59000.
        this.delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @Override
    public void resetStatisticValues() {
        // After a reset, every world reports 0 explosions for every type until new primes arrive,
        // so each upload covers only the period since the last reset.
        this.explosionCount.clear();
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        // Points are added in a fixed order: entity points, then chunk points, then explosion
        // points, then one point with no tags that holds the world count.
        List<StatisticPoint> ret = new ArrayList<>();
        ret.addAll(getWorldEntities());
        ret.addAll(getLoadedChunks());
        ret.addAll(getExplosionData());
        StatisticPoint point = new StatisticPoint();
        point.addValue("Worlds", Bukkit.getServer().getWorlds().size());
        ret.add(point);
        return ret;
    }

    @Override
    public String getName() {
        return "World";
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onTNT(ExplosionPrimeEvent e) {
        // The handler runs at MONITOR priority, after the other handlers, so a prime that was
        // cancelled is never counted.
        if (e.isCancelled()) {
            return;
        }
        // Each world keeps one inner map holding a count for every entity type seen; counts are
        // updated in place so earlier types keep their values.
        if (this.explosionCount.containsKey(e.getEntity().getWorld())) {
            if (this.explosionCount.get(e.getEntity().getWorld()).containsKey(e.getEntityType())) {
                this.explosionCount.get(e.getEntity().getWorld()).put(e.getEntityType(), this.explosionCount.get(e.getEntity().getWorld()).get(e.getEntityType()) + 1);
            } else {
                this.explosionCount.get(e.getEntity().getWorld()).put(e.getEntityType(), 1);
            }
        } else {
            // The first prime in a world creates that world's inner map with this type already set
            // to 1.
            this.explosionCount.put(e.getEntity().getWorld(), MapUtil.map(e.getEntityType(), 1));
        }
    }

    private List<StatisticPoint> getWorldEntities() {
        Future<List<StatisticPoint>> future = Bukkit.getServer().getScheduler().callSyncMethod(Core.getPlugin(), () -> {
            List<StatisticPoint> ret = new ArrayList<>();
            for (World world : Bukkit.getServer().getWorlds()) {
                // Entities are counted from a copy of the world's entity list, not from the list
                // itself.
                List<Entity> clone = new ArrayList<>(world.getEntities());
                Iterator<Entity> entityIterator = clone.iterator();
                Map<EntityType, Integer> entityCount = new HashMap<>();
                while (entityIterator.hasNext()) {
                    Entity entity = entityIterator.next();
                    if (entityCount.containsKey(entity.getType())) {
                        entityCount.put(entity.getType(), entityCount.get(entity.getType()) + 1);
                    } else {
                        entityCount.put(entity.getType(), 1);
                    }
                }
                // Every EntityType is emitted, and types with no entities are filled in as 0. Each
                // world therefore yields EntityType.values().length points; for example, a world
                // holding 3 zombies reports 3 for ZOMBIE and 0 for every other type.
                for (EntityType type : EntityType.values()) {
                    if (!entityCount.containsKey(type)) {
                        entityCount.put(type, 0);
                    }
                    StatisticPoint point = new StatisticPoint();
                    point.addTag("World", world.getName());
                    point.addTag("EntityType", type.toString());
                    point.addValue("Entities", entityCount.get(type));
                    ret.add(point);
                }
            }
            return ret;
        });
        try {
            // Blocks until the main thread has run the task.
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            // Failure is only printed, and an empty list lets getStatisticsPoints carry on with
            // the other sections.
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private List<StatisticPoint> getLoadedChunks() {
        Future<List<StatisticPoint>> future = Bukkit.getServer().getScheduler().callSyncMethod(Core.getPlugin(), () -> {
            List<StatisticPoint> ret = new ArrayList<>();
            for (World world : Bukkit.getServer().getWorlds()) {
                StatisticPoint point = new StatisticPoint();
                point.addTag("World", world.getName());
                // The array length is the number of chunks loaded in that world right now.
                point.addValue("Loaded chunks", world.getLoadedChunks().length);
                ret.add(point);
            }
            return ret;
        });
        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private List<StatisticPoint> getExplosionData() {
        Future<List<StatisticPoint>> future = Bukkit.getServer().getScheduler().callSyncMethod(Core.getPlugin(), () -> {
            List<StatisticPoint> ret = new ArrayList<>();
            for (World world : Bukkit.getServer().getWorlds()) {
                for (EntityType type : EntityType.values()) {
                    // Both else branches report 0, so every pair of world and entity type gets a
                    // point, even if that world has no explosions recorded.
                    if (this.explosionCount.containsKey(world)) {
                        if (this.explosionCount.get(world).containsKey(type)) {
                            StatisticPoint point = new StatisticPoint();
                            point.addTag("World", world.getName());
                            point.addTag("EntityType", type.toString());
                            point.addValue("Explosions", this.explosionCount.get(world).get(type));
                            ret.add(point);
                        } else {
                            StatisticPoint point = new StatisticPoint();
                            point.addTag("World", world.getName());
                            point.addTag("EntityType", type.toString());
                            point.addValue("Explosions", 0);
                            ret.add(point);
                        }
                    } else {
                        StatisticPoint point = new StatisticPoint();
                        point.addTag("World", world.getName());
                        point.addTag("EntityType", type.toString());
                        point.addValue("Explosions", 0);
                        ret.add(point);
                    }
                }
            }
            return ret;
        });
        try {
            return future.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
