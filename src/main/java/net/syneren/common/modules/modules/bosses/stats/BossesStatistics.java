/*
 * Counts boss spawns, boss kills, fragment sales and per-boss item drops from Bukkit events, and
 * keeps the counts in static maps. getStatisticsPoints turns the spawn, kill and fragment counters
 * into tagged StatisticPoints, and the constructor sets delayBetweenUploads for the base class.
 * resetStatisticValues empties those three counters so that each batch starts again from zero.
 */
package net.syneren.common.modules.modules.bosses.stats;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;
import net.syneren.common.modules.modules.bosses.events.custom.BossDeadEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossReceivedLootEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossSpawnEvent;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemNames;
import net.jartex.auctionhouse.events.ItemSellEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BossesStatistics extends ModuleServerStatisticAbstract implements Listener {

    /**
     * The maps are static, so every instance shares the same counts; the keys are boss type names.
     */
    public static Map<String, Long> bossSpawns = Maps.newHashMap();
    public static Map<String, Long> bossKills = Maps.newHashMap();
    public static Map<Fragment, Long> fragmentsSold = Maps.newHashMap();
    /**
     * Maps a boss type name to item names, each with the summed stack amount dropped.
     */
    public static Map<String, Map<String, Integer>> bossDrops = Maps.newHashMap();

    /**
     * Looked up on the first sale and then kept for all later sales.
     */
    private static FragmentsModule fragmentsModule;

    public BossesStatistics() {
        // 59 seconds is 59000 milliseconds.
        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @EventHandler
    public void onBossSpawn(BossSpawnEvent event) {
        String type = event.getBoss().getBossType().getName();

        // The first spawn of a type stores 1, and each later spawn adds 1.
        bossSpawns.put(type, bossSpawns.getOrDefault(type, 0L) + 1);
    }

    @EventHandler
    public void onBossKill(BossDeadEvent event) {
        String type = event.getBoss().getBossType().getName();

        bossKills.put(type, bossKills.getOrDefault(type, 0L) + 1);
    }

    @EventHandler
    public void onItemSell(ItemSellEvent event) {
        if (fragmentsModule == null)
            fragmentsModule = Core.getModuleManager().get(FragmentsModule.class);

        // Items that are not fragments give null and are not counted.
        Fragment fragment = fragmentsModule.getByItem(event.getItemStack());
        if (fragment == null) {
            return;
        }

        // Add amount of fragments from this sale to the total
        fragmentsSold.put(fragment, fragmentsSold.getOrDefault(fragment, 0L) + event.getItemStack().getAmount());
    }

    @EventHandler
    public void onBossLootDrop(BossReceivedLootEvent event) {
        // Returning here means an empty drop list never creates an inner map for the boss.
        if (event.getDrops().isEmpty()) {
            return;
        }

        final String type = event.getBoss().getBossType().getName();

        // The inner map is created only once for each boss type.
        bossDrops.putIfAbsent(type, Maps.newHashMap());
        for (BossDrop drop : event.getDrops()) {
            // Drops marked as not an item drop are skipped, so only item drops are counted.
            if (!drop.isDropItem()) continue;

            String name = ItemNames.lookup(drop.getItem());
            name = Util.strip(Util.color(name));
            final int current = bossDrops.get(type).getOrDefault(name, 0);
            // Adds the whole stack size, so with 3 already counted, a stack of 5 brings the total
            // to 8.
            bossDrops.get(type).put(name, current + drop.getItem().getAmount());
        }
    }

    @Override
    public String getName() {
        return "BossStatistics";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        // The points come out in a fixed order: spawns, then kills, then fragments.
        ret.addAll(getBossSpawnPoints());
        ret.addAll(getBossKillPoints());
        ret.addAll(getFragmentsSoldPoints());
        return ret;
    }


    private List<StatisticPoint> getFragmentsSoldPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (var collectionEntry : fragmentsSold.entrySet()) {
            final StatisticPoint point = new StatisticPoint();

            point.addTag("Fragment", collectionEntry.getKey().getName());
            long sold = collectionEntry.getValue();
            // A count of 0 or less still gives a point with only its Fragment tag and no Sold
            // value.
            if (sold > 0)
                point.addValue("Sold", sold);
            ret.add(point);
        }

        return ret;
    }

    private List<StatisticPoint> getBossSpawnPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (var collectionEntry : bossSpawns.entrySet()) {

            final StatisticPoint point = new StatisticPoint();

            point.addTag("Boss", collectionEntry.getKey());
            long spawned = collectionEntry.getValue();
            // As with fragments, a zero count leaves the point with only its Boss tag.
            if (spawned > 0)
                point.addValue("Spawned", spawned);

            ret.add(point);
        }

        return ret;
    }

    private List<StatisticPoint> getBossKillPoints() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (var collectionEntry : bossKills.entrySet()) {

            final StatisticPoint point = new StatisticPoint();

            point.addTag("Boss", collectionEntry.getKey());
            long killed = collectionEntry.getValue();
            // A point with a count of 0 or less carries only the Boss tag.
            if (killed > 0)
                point.addValue("Killed", killed);

            ret.add(point);
        }

        return ret;
    }

    @Override
    public void resetStatisticValues() {
        // Clears only the three counters that are reported.
        bossSpawns.clear();
        bossKills.clear();
        fragmentsSold.clear();
    }
}
