/*
 * Level requirement for selling a pickaxe to a merchant for a token value. It supplies only the
 * MERCHANT_PICKAXE type and a description template, and relies on LevelRequirement for everything
 * else.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementMerchantPickaxe extends LevelRequirement {

    public LevelRequirementMerchantPickaxe(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.MERCHANT_PICKAXE;
    }

    @Override
    public String getDescription() {
        // In this template, {x} sits where the pickaxe's token worth is shown.
        return "Merchant a pickaxe worth {x} tokens";
    }

}
