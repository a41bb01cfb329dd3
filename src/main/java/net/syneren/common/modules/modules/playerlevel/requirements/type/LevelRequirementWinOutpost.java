/*
 * Defines the requirement that counts outpost captures. It keeps no settings beyond
 * LevelRequirement, reports the WIN_OUTPOST type, and its text uses only the {x} count to reach.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementWinOutpost extends LevelRequirement {
    public LevelRequirementWinOutpost(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.WIN_OUTPOST;
    }

    @Override
    public String getDescription() {
        return "Capture {x} Outposts";
    }
}
