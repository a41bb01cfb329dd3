/*
 * Totals item amounts and values for sells and buys and reports them as statistic points. The
 * totals live in two static name-keyed maps of ShopItemData. The static add method creates an
 * entry or extends the running totals in whichever map it is given. onMemberSellItem feeds
 * itemsSold with each item in a MemberSellItemEvent. getStatisticsPoints emits all sold points and
 * then all bought points, each tagged "Item". resetStatisticValues clears both maps.
 */
package net.syneren.common.modules.modules.statistics.statistics.pluginable;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.core.entity.SellItem;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.modules.modules.statistics.PluginableServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;
import net.syneren.common.modules.modules.statistics.statistics.listener.PublicShopListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class ShopGUIPlusStatistics extends PluginableServerStatisticAbstract implements Listener {
    /**
     * Both maps are public and static, so callers of add from outside this class share them.
     */
    public static Map<String, ShopItemData> itemsSold = Maps.newHashMap();
    public static Map<String, ShopItemData> itemsBought = Maps.newHashMap();

    /**
     * No setListener call is made here. A PublicShopListener that holds this instance is
     * registered with the core only when publicVersion is true.
     */
    public ShopGUIPlusStatistics(boolean publicVersion) {
        this.delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);

        if (publicVersion) {
            Core.getInstance().registerListener(new PublicShopListener(this));
        }

    }

    /**
     * A null name is ignored. The category is stored only when the entry is first created, so
     * later categories for that name are dropped. For example, add("dirt", "blocks", 10, 5.0, m)
     * followed by add("dirt", null, 6, 3.0, m) leaves amount 16, total value 8.0 and category
     * "blocks".
     */
    public static void add(String name, String category, long amount, double price, Map<String, ShopItemData> data) {
        if (name == null) {
            return;
        }

        // get previous statistics
        ShopItemData current = data.get(name);
        if (current == null) {
            current = new ShopItemData();
            current.setCategory(category);

            data.put(name, current);
        }

        // add current sell to statistics
        current.setAmount(current.getAmount() + amount);
        current.setTotalValue(current.getTotalValue() + price);
    }

    /**
     * MONITOR priority runs this handler after the other handlers. ignoreCancelled means cancelled
     * sells are never counted.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMemberSellItem(MemberSellItemEvent e) {
        for (SellItem sellItem : e.getItems()) {
            long totalAmount = sellItem.getAmount();
            double totalPrice = sellItem.getTotalSellPrice();

            // Only negative prices are skipped. A price of zero still goes through and adds to the
            // amount.
            if (totalPrice < 0) {
                continue;
            }

            String item = sellItem.getName();
            // Sells arrive with no category, so items first seen here keep a null category.
            add(item, null, totalAmount, totalPrice, itemsSold);
        }
    }

    @Override
    public String getName() {
        return "ShopGUIPlusStatistics";
    }

    @Override
    public List<StatisticPoint> getStatisticsPoints() {
        List<StatisticPoint> ret = new ArrayList<>();
        ret.addAll(getItemsSold());
        ret.addAll(getItemsBought());
        return ret;
    }

    private List<StatisticPoint> getItemsSold() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Entry<String, ShopItemData> entry : itemsSold.entrySet()) {

            ShopItemData data = entry.getValue();

            StatisticPoint point = new StatisticPoint();
            point.addTag("Item", entry.getKey());

            long amount = data.getAmount();
            double value = data.getTotalValue();

            // An amount or value of zero or less leaves that field out, so a point can have only
            // its Item tag.
            if (amount > 0) {
                point.addValue("Sold Amount", amount);
            }

            if (value > 0) {
                point.addValue("Sold Value", value);
            }

            ret.add(point);
        }

        return ret;
    }

    /**
     * Builds points in the same way as the sold list, reading itemsBought and using Bought labels.
     */
    private List<StatisticPoint> getItemsBought() {
        List<StatisticPoint> ret = new ArrayList<>();

        for (Entry<String, ShopItemData> entry : itemsBought.entrySet()) {

            ShopItemData data = entry.getValue();

            StatisticPoint point = new StatisticPoint();
            point.addTag("Item", entry.getKey());

            long amount = data.getAmount();
            double value = data.getTotalValue();

            if (amount > 0) {
                point.addValue("Bought Amount", amount);
            }

            if (value > 0) {
                point.addValue("Bought Value", value);
            }

            ret.add(point);
        }

        return ret;
    }

    @Override
    public void resetStatisticValues() {
        // Both maps are cleared together, so sold and bought totals always restart at the same
        // moment.
        itemsSold.clear();
        itemsBought.clear();
    }

    @Override
    public String getRequiredPlugin() {
        return "ShopGUIPlus";
    }

    /**
     * Holds the running totals for one item name. The amount and value only grow through add, and
     * the category is set once when the entry is created.
     */
    public static class ShopItemData {
        private long amount;
        private double totalValue;
        private String category;

        public long getAmount() {
            return amount;
        }

        public double getTotalValue() {
            return totalValue;
        }

        public String getCategory() {
            return category;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setTotalValue(double totalValue) {
            this.totalValue = totalValue;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
