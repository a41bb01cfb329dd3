/*
 * Level requirement for shearing sheep. It supplies only the SHEAR_SHEEP type and a description
 * template, and relies on LevelRequirement for loading, progress and completion.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementShearSheep extends LevelRequirement {

    public LevelRequirementShearSheep(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.SHEAR_SHEEP;
    }

    @Override
    public String getDescription() {
        // In this template, {x} sits where the number of sheep is shown.
        return "Shear {x} Sheep";
    }

}
