/*
 * Declares the level requirement for the total worth of sold items, bound to the ITEM_SELL_WORTH
 * type, with fixed description text.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementItemSellWorth extends LevelRequirement {

    public LevelRequirementItemSellWorth(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.ITEM_SELL_WORTH;
    }

    @Override
    public String getDescription() {
        // The "$" stays literal. {x} is not filled in this class and relies on the inherited
        // placeholders.
        return "Sell ${x} worth of items in /shop";
    }
}
