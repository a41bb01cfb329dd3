/*
 * Defines a requirement to sell a target number of items on the Auction House. It holds no state
 * of its own, and its description leaves {x} for the count.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementAuctionItem extends LevelRequirement {

    public LevelRequirementAuctionItem(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        // Selling is tracked under AUCTION_SELL_ITEM, separate from the AUCTION_SELL type used for
        // listings.
        return RequirementTypeImpl.AUCTION_SELL_ITEM;
    }

    @Override
    public String getDescription() {
        return "Sell {x} items on the Auction House";
    }
    
}
