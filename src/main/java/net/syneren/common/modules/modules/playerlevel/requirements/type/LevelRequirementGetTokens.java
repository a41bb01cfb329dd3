/*
 * Declares a token-collecting requirement of type GET_TOKENS that only names its type and
 * description; everything else is inherited from LevelRequirement.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementGetTokens extends LevelRequirement {

    public LevelRequirementGetTokens(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.GET_TOKENS;
    }

    @Override
    public String getDescription() {
        // {x} is not filled in by this class.
        return "Collect {x} tokens";
    }

}
