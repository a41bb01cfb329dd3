/*
 * Defines a requirement to list a target number of items on the Auction House. It holds no state
 * of its own, and its description leaves {x} for the target count.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementAuction extends LevelRequirement {

    public LevelRequirementAuction(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        // Listing is tracked under AUCTION_SELL, kept apart from the AUCTION_SELL_ITEM type used
        // by the sale requirement.
        return RequirementTypeImpl.AUCTION_SELL;
    }

    @Override
    public String getDescription() {
        return "List {x} items on the Auction House";
    }

}
