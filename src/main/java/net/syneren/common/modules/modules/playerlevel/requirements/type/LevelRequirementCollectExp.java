/*
 * Defines the level requirement for collecting experience. It links the COLLECT_EXP type to a
 * constant description, with no extra config keys or placeholders.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementCollectExp extends LevelRequirement {
    public LevelRequirementCollectExp(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.COLLECT_EXP;
    }

    /**
     * The {x} token is left in the returned text; no value for it is supplied here.
     */
    @Override
    public String getDescription() {
        return "Collect {x} EXP";
    }
}
