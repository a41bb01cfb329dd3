/*
 * Shared base for the ShopGUIPlus sell listeners, turning a sale's total price and amount into a
 * MemberSellItemEvent that carries the price of one item.
 */
package net.syneren.common.listeners.shop;

import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.CustomItem;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class AbstractGUIPlus implements Listener {

  protected void handle(final double totalPrice, final long totalAmount, final Player player, final ItemStack item) {
    // Written as not greater than zero, so a NaN price also returns early, and zero-priced sales
    // fire no event.
    if(!(totalPrice > 0)) {
      return;
    }

    final Member member = Members.getMember(player);
    if (member == null) {
      return;
    }

    final double pricePerOne = totalPrice / totalAmount;
    final MemberSellItemEvent event = new MemberSellItemEvent(member);
    final CustomItem customItem = CustomItem.of(item);
    event.addItem(customItem, totalAmount, pricePerOne);

    Bukkit.getPluginManager().callEvent(event);

  }

}
