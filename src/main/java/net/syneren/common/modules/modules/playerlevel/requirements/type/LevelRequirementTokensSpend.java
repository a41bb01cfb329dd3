/*
 * Level requirement for spending tokens. It supplies only the SPEND_TOKENS type and a description
 * template, and relies on LevelRequirement for loading, progress and completion.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementTokensSpend extends LevelRequirement {

    public LevelRequirementTokensSpend(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.SPEND_TOKENS;
    }

    @Override
    public String getDescription() {
        // In this template, {x} sits where the token amount is shown.
        return "Spend {x} Tokens";
    }

}
