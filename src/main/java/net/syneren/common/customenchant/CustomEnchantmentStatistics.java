/*
 * Counts custom enchant activity in static maps shared by every instance: tinkered, applied and
 * activated counts per enchant, bought and opened counts per tier, and direct purchases per
 * enchant name. Other code calls the static add methods as events happen. getStatisticsPoints then
 * turns five of the maps into one point per key, in a fixed order: tinkered, applied, activated,
 * bought, opened. resetStatisticValues clears those five maps.
 */
package net.syneren.common.customenchant;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.statistics.data.ServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

public class CustomEnchantmentStatistics extends ServerStatisticAbstract {

    /**
     * The keys are enchant or tier objects, so counts are grouped by their equals and hashCode.
     * Because these are HashMaps, points come out in no fixed order within a group.
     */
    public static Map<GrizzlyEnchant, Long> enchantsTinkered = Maps.newHashMap();
    public static Map<GrizzlyEnchant, Long> enchantsActivated = Maps.newHashMap();

    public static Map<GrizzlyEnchant, Long> enchantsApplied = Maps.newHashMap();

    public static Map<CustomEnchantTier, Long> enchantsBought = Maps.newHashMap();
    /**
     * Keyed by getNoSpaceName() rather than by the enchant object, so enchants that share a
     * no-space name also share one count.
     */
    public static Map<String, Long> enchantsBoughtDirectly = Maps.newHashMap();

    public static Map<CustomEnchantTier, Long> enchantsOpened = Maps.newHashMap();

    public CustomEnchantmentStatistics() {
        super();

        // Sets the inherited upload interval: TimeUnit turns 59 seconds into 59000 milliseconds.
        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    public static void addEnchantTinkered(GrizzlyEnchant enchant) {
        if (enchant == null)
            return;

        // A missing key starts at 0, so the first call stores 1 and the third call stores 3.
        Long current = enchantsTinkered.get(enchant);

        if (current == null)
            current = 0L;

        current += 1;

        enchantsTinkered.put(enchant, current);
    }

    public static void addEnchantApplied(GrizzlyEnchant enchant) {
        if (enchant == null)
            return;

        Long current = enchantsApplied.getOrDefault(enchant, 0L);

        if (current == null)
            current = 0L;

        current += 1;

        enchantsApplied.put(enchant, current);
    }

    public static void addEnchantActivated(GrizzlyEnchant enchant) {
        if (enchant == null)
            return;

        Long current = enchantsActivated.getOrDefault(enchant, 0L);

        if (current == null)
            current = 0L;

        current += 1;

        enchantsActivated.put(enchant, current);
    }

    public static void addEnchantBought(CustomEnchantTier tier) {
        if (tier == null)
            return;

        Long current = enchantsBought.getOrDefault(tier, 0L);

        if (current == null)
            current = 0L;

        current += 1;

        enchantsBought.put(tier, current);
    }

    /**
     * Overload for buying an enchant directly; it writes to enchantsBoughtDirectly instead of the
     * per-tier map.
     */
    public static void addEnchantBought(GrizzlyEnchant tier) {
        if (tier == null)
            return;

        Long current = enchantsBoughtDirectly.getOrDefault(tier.getNoSpaceName(), 0L);

        if (current == null)
            current = 0L;

        current += 1;

        enchantsBoughtDirectly.put(tier.getNoSpaceName(), current);
    }

    public static void addEnchantOpened(CustomEnchantTier tier, long amount) {
        if (tier == null)
            return;

        Long current = enchantsOpened.getOrDefault(tier, 0L);

        if (current == null)
            current = 0L;

        // Adds the whole amount in one step. For example, 3 already opened plus an amount of 5
        // stores 8.
        enchantsOpened.put(tier, current + amount);
    }

    public static void addEnchantOpened(CustomEnchantTier tier) {
        // A single open counts as an amount of 1.
        addEnchantOpened(tier, 1);
    }

    @Override
    public String getName() {
        return "CustomEnchantmentStatistics";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        // Concatenates the five groups in a fixed order. Points from different groups stay
        // separate, even when they are for the same enchant.
        List<StatisticPoint> ret = new ArrayList<>();

        ret.addAll(getTinkerPoints());
        ret.addAll(getEnchanterPoints());
        ret.addAll(getActivatedPoints());
        ret.addAll(getBoughtPoints());
        ret.addAll(getOpenedPoints());

        return ret;
    }

    private List<StatisticPoint> getTinkerPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Map.Entry<GrizzlyEnchant, Long> entry : enchantsTinkered.entrySet()) {
            StatisticPoint point = new StatisticPoint();

            // Each map entry becomes one point tagged with the enchant name. The value is added
            // only when the count is above 0; otherwise the point is still returned, carrying just
            // its tag. The other four builders follow the same pattern.
            point.addTag("Enchant", entry.getKey().getName());

            long tinkered = entry.getValue();
            if (tinkered > 0) {
                point.addValue("Tinkered", tinkered);
            }

            ret.add(point);
        }

        return ret;
    }

    private List<StatisticPoint> getEnchanterPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Map.Entry<GrizzlyEnchant, Long> entry : enchantsApplied.entrySet()) {
            StatisticPoint point = new StatisticPoint();

            point.addTag("Enchant", entry.getKey().getName());

            long applied = entry.getValue();
            if (applied > 0) {
                point.addValue("Applied", applied);
            }

            ret.add(point);
        }

        return ret;
    }

    private List<StatisticPoint> getActivatedPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Map.Entry<GrizzlyEnchant, Long> entry : enchantsActivated.entrySet()) {
            StatisticPoint point = new StatisticPoint();

            point.addTag("Enchant", entry.getKey().getName());

            long applied = entry.getValue();
            if (applied > 0) {
                point.addValue("Activated", applied);
            }

            ret.add(point);
        }

        return ret;
    }

    private List<StatisticPoint> getBoughtPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Map.Entry<CustomEnchantTier, Long> entry : enchantsBought.entrySet()) {
            StatisticPoint point = new StatisticPoint();

            // Tier points use the tag key "Tier" with the tier's getName(), instead of "Enchant".
            point.addTag("Tier", entry.getKey().getName());

            long bought = entry.getValue();
            if (bought > 0) {
                point.addValue("Bought", bought);
            }

            ret.add(point);
        }

        return ret;
    }

    private List<StatisticPoint> getOpenedPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Map.Entry<CustomEnchantTier, Long> entry : enchantsOpened.entrySet()) {
            StatisticPoint point = new StatisticPoint();

            point.addTag("Tier", entry.getKey().getName());

            long opened = entry.getValue();
            // opened can be 0 or below if addEnchantOpened was given such an amount. That point is
            // still added, tagged but without a value.
            if (opened > 0) {
                point.addValue("Opened", opened);
            }

            ret.add(point);
        }

        return ret;
    }

    @Override
    public void resetStatisticValues() {
        // Empties the five maps that getStatisticsPoints reads, so those counts restart from 0 on
        // the next add.
        enchantsTinkered.clear();
        enchantsApplied.clear();
        enchantsBought.clear();
        enchantsActivated.clear();
        enchantsOpened.clear();
    }
}
