/*
 * On each auction house purchase, adds one to the buyer's items-bought stat and one to the
 * lister's items-sold stat. Either side is skipped when it has no stats member, so the purchase
 * still counts for the other side.
 */
package net.syneren.common.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.jartex.auctionhouse.events.PurchaseListingEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class AuctionHouseListener implements Listener {

  @EventHandler
  public void onPurchaseListingEvent(PurchaseListingEvent event) {
    StatsMember buyer = Members.getMember((Entity) event.getPlayer(), StatsMember.class);
    if(buyer != null) {
      buyer.addStat(CommonStats.AH_ITEMS_BOUGHT);
    }

    StatsMember seller = Members.getMember(event.getListing().getWhoListed(), StatsMember.class);
    if(seller != null) {
      seller.addStat(CommonStats.AH_ITEMS_SOLD);
    }
  }
}
