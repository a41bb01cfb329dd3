/*
 * Counts mobsuit and boss suit events in process-wide static maps and turns them into statistic
 * points for the statistics base class. Gameplay code calls the static add methods. Each one reads
 * the suit's current count, treating a missing entry as zero, and stores the count plus one, so
 * the first call for a suit leaves 1. getStatisticsPoints then emits one point per map entry
 * across all four maps. resetStatisticValues empties every map, so counts start again from zero.
 * Because the maps are static, every instance of this class reports and clears the same counters.
 */
package net.syneren.common.modules.modules.mobsuits;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.mobsuits.bosses.BossSuit;
import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

public class MobsuitsStatistics extends ModuleServerStatisticAbstract {

    /**
     * Counts per suit, keyed by the suit object. The other three maps are keyed by BossSuit and
     * hold boost activations, level upgrades and views.
     */
    public static Map<Mobsuit, Long> mobsuitsClaimed = Maps.newHashMap();
    public static Map<BossSuit, Long> bossSuitsActivated = Maps.newHashMap();
    public static Map<BossSuit, Long> bossSuitsUpgraded = Maps.newHashMap();
    public static Map<BossSuit, Long> bossSuitsViewed = Maps.newHashMap();

    public MobsuitsStatistics() {
        // The interval between uploads is set to 59 seconds, expressed in milliseconds.
        this.delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    public static void addMobsuitClaimed(Mobsuit clazz) {
        // A null suit is ignored rather than being stored as a map key.
        if (clazz != null) {
            Long current = mobsuitsClaimed.get(clazz);
            if (current == null) {
                current = 0L;
            }
            mobsuitsClaimed.put(clazz, ++current);
        }
    }

    public static void addBossSuitBoosted(BossSuit clazz) {
        if (clazz != null) {
            Long current = bossSuitsActivated.get(clazz);
            if (current == null) {
                current = 0L;
            }
            bossSuitsActivated.put(clazz, ++current);
        }
    }

    public static void addBossSuitUpgraded(BossSuit clazz) {
        if (clazz != null) {
            Long current = bossSuitsUpgraded.get(clazz);
            if (current == null) {
                current = 0L;
            }
            bossSuitsUpgraded.put(clazz, ++current);
        }
    }

    public static void addBossSuitViewed(BossSuit clazz) {
        if (clazz != null) {
            Long current = bossSuitsViewed.get(clazz);
            if (current == null) {
                current = 0L;
            }
            bossSuitsViewed.put(clazz, ++current);
        }
    }

    @Override
    public String getName() {
        return "MobsuitsStatistics";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        // The result holds claimed points first, then activated, upgraded and viewed points, with
        // one point per map entry.
        ret.addAll(getClaimedPoints());
        ret.addAll(getBossSuitsActivatedPoints());
        ret.addAll(getBossSuitsUpgradedPoints());
        ret.addAll(getBossSuitsViewedPoints());
        return ret;
    }

    private List<StatisticPoint> getClaimedPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        for (Map.Entry<Mobsuit, Long> entry : mobsuitsClaimed.entrySet()) {
            StatisticPoint point = new StatisticPoint();
            // The point is tagged by the mob type's name. A BossSuit recorded here is tagged with
            // the zombie mob type that its constructor passes up, not with its boss.
            point.addTag("Mobsuit", entry.getKey().getMobType().getName());
            long claimed = entry.getValue();
            // A stored count is always at least 1, so this value is normally present. A suit
            // claimed twice gives a point with Claimed = 2.
            if (claimed > 0) {
                point.addValue("Claimed", claimed);
            }
            ret.add(point);
        }
        return ret;
    }

    private List<StatisticPoint> getBossSuitsActivatedPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        for (Map.Entry<BossSuit, Long> entry : bossSuitsActivated.entrySet()) {
            StatisticPoint point = new StatisticPoint();
            // Boss suit points are tagged with the boss type's name, so one suit can appear once
            // in each of the three boss maps under the same tag.
            point.addTag("Boss Suit", entry.getKey().getBossType().getName());
            long claimed = entry.getValue();
            if (claimed > 0) {
                point.addValue("Boosts Activated", claimed);
            }
            ret.add(point);
        }
        return ret;
    }

    private List<StatisticPoint> getBossSuitsUpgradedPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        for (Map.Entry<BossSuit, Long> entry : bossSuitsUpgraded.entrySet()) {
            StatisticPoint point = new StatisticPoint();
            point.addTag("Boss Suit", entry.getKey().getBossType().getName());
            long claimed = entry.getValue();
            if (claimed > 0) {
                point.addValue("Levels Upgraded", claimed);
            }
            ret.add(point);
        }
        return ret;
    }

    private List<StatisticPoint> getBossSuitsViewedPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        for (Map.Entry<BossSuit, Long> entry : bossSuitsViewed.entrySet()) {
            StatisticPoint point = new StatisticPoint();
            point.addTag("Boss Suit", entry.getKey().getBossType().getName());
            long claimed = entry.getValue();
            if (claimed > 0) {
                point.addValue("Viewed", claimed);
            }
            ret.add(point);
        }
        return ret;
    }

    @Override
    public void resetStatisticValues() {
        // All four maps are cleared together, so the next report only holds events recorded after
        // this call.
        mobsuitsClaimed.clear();
        bossSuitsActivated.clear();
        bossSuitsUpgraded.clear();
        bossSuitsViewed.clear();
    }
}
