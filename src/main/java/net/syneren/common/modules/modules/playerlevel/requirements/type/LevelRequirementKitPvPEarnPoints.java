/*
 * Declares the level requirement for gaining points, bound to the KITPVP_TIER_POINTS type, with
 * its player-facing text.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementKitPvPEarnPoints extends LevelRequirement {

    public LevelRequirementKitPvPEarnPoints(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KITPVP_TIER_POINTS;
    }

    @Override
    public String getDescription() {
        // {x} is not filled in this class; it depends on the placeholders this class inherits.
        return "Gain {x} Star Points";
    }
}
