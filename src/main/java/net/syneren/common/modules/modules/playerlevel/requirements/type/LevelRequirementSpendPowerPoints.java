/*
 * Level requirement for spending Power Points. It supplies only the KITPVP_SPEND_POWERPOINTS type
 * and a description template, and relies on LevelRequirement for loading, progress and completion.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementSpendPowerPoints extends LevelRequirement {

    public LevelRequirementSpendPowerPoints(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KITPVP_SPEND_POWERPOINTS;
    }

    @Override
    public String getDescription() {
        // In this template, {x} sits where the number of points to spend is shown.
        return "Spend {x} Power Points";
    }

}
