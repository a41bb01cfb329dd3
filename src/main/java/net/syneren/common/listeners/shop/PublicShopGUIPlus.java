/*
 * Does the same sell forwarding as CustomShopGUIPlus, but is bound to ShopGUIPlus's
 * net.brcdev.shopgui.event classes, where the result type is nested inside ShopTransactionResult.
 */
package net.syneren.common.listeners.shop;

import net.brcdev.shopgui.event.ShopPostTransactionEvent;
import net.brcdev.shopgui.shop.ShopManager;
import net.brcdev.shopgui.shop.ShopTransactionResult;
import net.brcdev.shopgui.shop.item.ShopItem;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.inventory.ItemStack;

public class PublicShopGUIPlus extends AbstractGUIPlus {

  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onSell(final ShopPostTransactionEvent e) {
    final ShopTransactionResult result = e.getResult();
    if (result.getResult() != ShopTransactionResult.ShopTransactionResultType.SUCCESS) {
      return;
    }

    if (result.getShopAction() != ShopManager.ShopAction.SELL && result.getShopAction() != ShopManager.ShopAction.SELL_ALL) {
      return;
    }

    final double totalPrice = result.getPrice();
    final ShopItem shopItem = result.getShopItem();
    // handle treats this as the total count sold and divides the price by it, so 64 items sold for
    // 128.0 give 2.0 per item.
    final long totalAmount = result.getAmount();
    final Player player = result.getPlayer();
    final ItemStack item = shopItem.getItem();

    this.handle(totalPrice, totalAmount, player, item);
  }

}
