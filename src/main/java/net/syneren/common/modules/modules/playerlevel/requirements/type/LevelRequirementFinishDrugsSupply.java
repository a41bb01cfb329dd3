/*
 * Declares a count-based requirement of type FINISH_DRUGS_SUPPLY that supplies only its type and
 * description text, leaving checking and progress to LevelRequirement.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementFinishDrugsSupply extends LevelRequirement {

    public LevelRequirementFinishDrugsSupply(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.FINISH_DRUGS_SUPPLY;
    }

    @Override
    public String getDescription() {
        // This class adds no placeholder of its own for {x}.
        return "Finish the Drugs Supply {x} times";
    }

}
