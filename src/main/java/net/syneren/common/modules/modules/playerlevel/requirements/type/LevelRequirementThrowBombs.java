/*
 * Level requirement for throwing bombs. It supplies only the THROW_BOMBS type and a description
 * template, and relies on LevelRequirement for loading, progress and completion.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementThrowBombs extends LevelRequirement {

    public LevelRequirementThrowBombs(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.THROW_BOMBS;
    }

    @Override
    public String getDescription() {
        // In this template, {x} sits where the number of bombs is shown.
        return "Throw {x} Bombs";
    }

}
