/*
 * Defines the level requirement for earning Competition Points. It maps the COMPETITION_POINTS
 * type to a constant description, with no extra config or placeholders.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementCompetitionPoints extends LevelRequirement {
    public LevelRequirementCompetitionPoints(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.COMPETITION_POINTS;
    }

    /**
     * Constant template; no value for {x} is supplied by this class.
     */
    @Override
    public String getDescription() {
        return "Earn {x} Competition Points";
    }
}
