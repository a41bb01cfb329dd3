/*
 * Defines an item-list requirement for blackmarket sales. The required items come from the "items"
 * config through AbstractLevelRequirementItem, whose getLore renders this description once per
 * item.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementBlackmarketSell extends AbstractLevelRequirementItem {

    public LevelRequirementBlackmarketSell(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.BLACKMARKET_SELL;
    }

    @Override
    public String getDescription() {
        // {x} is filled by the inherited getLore with the requirement amount, alongside each
        // item's {z}.
        return "Sell {x} items in the blackmarket";
    }

}
