/*
 * Counts sellwand uses and their money from SellwandSoldEvent and reports both as a statistic
 * point, with the upload delay set to 59 seconds. The counters are static, so every instance
 * shares them, and resetStatisticValues sets both back to zero.
 */
package net.syneren.common.modules.modules.sellwand;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.sellwand.events.SellwandSoldEvent;
import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SellwandStatistics extends ModuleServerStatisticAbstract implements Listener {

    public static long sellwandsUsed = 0;
    public static long sellwandMoney = 0;

    public SellwandStatistics() {
        delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
    }

    @EventHandler
    public void onSellwandSold(SellwandSoldEvent event) {
        sellwandsUsed++;
        // The compound assignment narrows the sum to long at each sale, dropping fractions: sales
        // of 2.5 and then 2.5 give 2 and then 4.
        sellwandMoney += event.getTotalSale();
    }

    @Override
    public String getName() {
        return "SellwandStatistics";
    }

    @Override
    public StatisticPoint getStatisticsPoint() {
        StatisticPoint point = new StatisticPoint();

        // A counter that is zero is left out of the point.
        if (sellwandsUsed > 0)
            point.addValue("Sellwands Used", sellwandsUsed);
        if (sellwandMoney > 0)
            point.addValue("Sellwands Money", sellwandMoney);

        return point;
    }

    @Override
    public void resetStatisticValues() {
        sellwandsUsed = 0;
        sellwandMoney = 0;
    }
}
