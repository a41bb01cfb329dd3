/*
 * Defines the level requirement for time spent capturing Outposts. It maps the CAP_OUTPOST type to
 * a description measured in minutes and reads no extra config.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementCapOutpost extends LevelRequirement {
    public LevelRequirementCapOutpost(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.CAP_OUTPOST;
    }

    /**
     * Constant template; this class supplies no value for {x}.
     */
    @Override
    public String getDescription() {
        return "Capture Outposts for {x} minutes";
    }
}
