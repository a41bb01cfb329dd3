/*
 * Declares the level requirement for buying items from /transfer. It ties the BUY_TRANSFER_ITEMS
 * type to a fixed text template, and adds no config fields or placeholders of its own.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementBuyTransferItems extends LevelRequirement {

    public LevelRequirementBuyTransferItems(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.BUY_TRANSFER_ITEMS;
    }

    /**
     * Returns a constant template; this class supplies no value for the {x} token.
     */
    @Override
    public String getDescription() {
        return "Buy {x} items from /transfer";
    }

}
