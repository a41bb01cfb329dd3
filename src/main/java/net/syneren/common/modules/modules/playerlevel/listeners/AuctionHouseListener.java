/*
 * On each Auction House purchase, looks up the seller as a player level member. It then calls
 * addRequirementProgress for AUCTION_SELL_ITEM on each of the seller's active level entities that
 * has that requirement active.
 */
package net.syneren.common.modules.modules.playerlevel.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.jartex.auctionhouse.events.PurchaseListingEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Turns Auction House sales into AUCTION_SELL_ITEM progress for the seller, when online.
 */
public class AuctionHouseListener implements Listener {

    @EventHandler
    public void onPurchaseListing(PurchaseListingEvent e) {
        PlayerLevelMember member = Members.getMember(e.getListing().getWhoListed(), PlayerLevelMember.class);
        // If no member is found for the seller, the sale adds no progress.
        if (member == null)
            return;

        for (LevelEntity entity : member.getActiveLevelEntities()) {
            // Only entities with this requirement active get progress. One sale can advance
            // several entities at once, such as the member's own level and its quest.
            if (entity.hasActiveRequirement(RequirementTypeImpl.AUCTION_SELL_ITEM)) {
                entity.addRequirementProgress(RequirementTypeImpl.AUCTION_SELL_ITEM, member);
            }
        }
    }
}
