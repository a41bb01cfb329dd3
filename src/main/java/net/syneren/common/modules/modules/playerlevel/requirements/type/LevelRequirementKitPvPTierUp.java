/*
 * Declares the level requirement for raising a tier a given number of times, bound to the
 * KITPVP_TIER_UP type, with its player-facing text.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementKitPvPTierUp extends LevelRequirement {

    public LevelRequirementKitPvPTierUp(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KITPVP_TIER_UP;
    }

    @Override
    public String getDescription() {
        // {x} is not filled in this class; it depends on the placeholders this class inherits.
        return "Level up your star tier {x} times";
    }
}
