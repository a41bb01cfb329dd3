/*
 * Counts mob-coin purchases server-wide: each MobCoinsSpentEvent adds its amount to itemsBought
 * and its price to mobcoinsSpend, both static counters. getStatisticsPoint reports only counters
 * above zero, and resetStatisticValues zeroes both.
 */
package net.syneren.common.modules.modules.mobcoins;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.mobcoins.events.MobCoinsSpentEvent;
import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MobcoinsStatistics extends ModuleServerStatisticAbstract implements Listener {

    //Variables
    public static long itemsBought = 0;
    public static long mobcoinsSpend = 0;

    public MobcoinsStatistics() {
        // 59 seconds converted to milliseconds, 59000, set on the inherited delayBetweenUploads.
        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    /**
     * Events
     */

    @EventHandler
    public void onMobCoinsSpend(MobCoinsSpentEvent event) {
        itemsBought += event.getAmount();
        mobcoinsSpend += event.getPrice();
    }

    @Override
    public String getName() {
        return "MobcoinsStatistics";
    }

    @Override
    public StatisticPoint getStatisticsPoint() {
        StatisticPoint point = new StatisticPoint();
        // A counter at zero is left out, so an idle period yields a point with no values.
        if (itemsBought > 0) point.addValue("Items Bought", itemsBought);
        if (mobcoinsSpend > 0) point.addValue("Mobcoins Spend", mobcoinsSpend);
        return point;
    }

    @Override
    public void resetStatisticValues() {
        itemsBought = 0;
        mobcoinsSpend = 0;
    }
}
