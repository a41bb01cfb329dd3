/*
 * Records successful ShopGUIPlus purchases through the static ShopGUIPlusStatistics.add, keyed by
 * item name and shop name. The amounts and prices go into ShopGUIPlusStatistics.itemsBought.
 */
package net.syneren.common.modules.modules.statistics.statistics.listener;

import net.brcdev.shopgui.api.ShopTransactionResult;
import net.brcdev.shopgui.api.ShopTransactionResultType;
import net.brcdev.shopgui.api.event.ShopPostTransactionEvent;
import net.brcdev.shopgui.shop.ShopItem;
import net.brcdev.shopgui.shop.ShopManager;
import net.syneren.common.modules.modules.statistics.statistics.pluginable.ShopGUIPlusStatistics;
import net.syneren.common.utils.item.ItemNames;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class PublicShopListener implements Listener {
    protected ShopGUIPlusStatistics statistics;

    public PublicShopListener(ShopGUIPlusStatistics statistics) {
        this.statistics = statistics;
    }

    /**
     * Runs at MONITOR priority and skips cancelled events, so only transactions no other handler
     * stopped are seen.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onSell(ShopPostTransactionEvent e) {
        ShopTransactionResult result = e.getResult();
        if (result.getResult() != ShopTransactionResultType.SUCCESS) {
            return;
        }
        double totalPrice = result.getPrice();
        // The negated comparison also rejects zero, negative and NaN prices.
        if (!(totalPrice > 0)) {
            return;
        }
        String category = result.getShop().getName();
        long totalAmount = result.getAmount();
        ShopManager.ShopAction action = result.getShopAction();
        ShopItem shopItem = result.getShopItem();
        String item = ItemNames.lookup(shopItem.getItem());
        // Items that ItemNames.lookup cannot name are dropped.
        if (item == null) {
            return;
        }
        // Only BUY actions are recorded; other actions pass every filter above and are then
        // ignored.
        if (action == ShopManager.ShopAction.BUY) {
            ShopGUIPlusStatistics.add(item, category, totalAmount, totalPrice, ShopGUIPlusStatistics.itemsBought);
        }
    }
}
