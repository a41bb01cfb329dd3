/*
 * Listens for completed ShopGUIPlus transactions from the net.brcdev.shopgui.api classes and
 * forwards each successful sale to AbstractGUIPlus.handle.
 */
package net.syneren.common.listeners.shop;

import net.brcdev.shopgui.api.ShopTransactionResult;
import net.brcdev.shopgui.api.ShopTransactionResultType;
import net.brcdev.shopgui.api.event.ShopPostTransactionEvent;
import net.brcdev.shopgui.shop.ShopItem;
import net.brcdev.shopgui.shop.ShopManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.inventory.ItemStack;

public class CustomShopGUIPlus extends AbstractGUIPlus {

  /**
   * HIGHEST priority runs this after most other listeners, and ignoreCancelled skips transactions
   * that were already cancelled.
   */
  @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
  public void onSell(final ShopPostTransactionEvent e) {
    final ShopTransactionResult result = e.getResult();
    if (result.getResult() != ShopTransactionResultType.SUCCESS) {
      return;
    }

    // Only SELL and SELL_ALL pass; buys and any other action return here, so purchases never raise
    // a MemberSellItemEvent.
    if (result.getShopAction() != ShopManager.ShopAction.SELL && result.getShopAction() != ShopManager.ShopAction.SELL_ALL) {
      return;
    }

    final double totalPrice = result.getPrice();
    final ShopItem shopItem = result.getShopItem();
    final long totalAmount = result.getAmount();
    final Player player = result.getPlayer();
    final ItemStack item = shopItem.getItem();

    this.handle(totalPrice, totalAmount, player, item);
  }

}
