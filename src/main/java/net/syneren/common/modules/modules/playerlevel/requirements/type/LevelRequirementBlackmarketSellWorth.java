/*
 * Defines a requirement measured by the total money value of items sold in the blackmarket, not by
 * how many items were sold. It keeps no state of its own beyond the base amount.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementBlackmarketSellWorth extends LevelRequirement {

    public LevelRequirementBlackmarketSellWorth(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.BLACKMARKET_SELL_WORTH;
    }

    @Override
    public String getDescription() {
        // The $ is literal text placed directly before wherever {x} is substituted, so the target
        // amount reads as a money value.
        return "Sell ${x} worth of items in the blackmarket";
    }

}
