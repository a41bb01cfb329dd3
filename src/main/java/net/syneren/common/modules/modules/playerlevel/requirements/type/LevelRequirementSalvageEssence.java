/*
 * Level requirement for salvaging essence. It supplies only the KITPVP_SALVAGE_ESSENCE type and a
 * description template, and relies on LevelRequirement for loading, progress and completion.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementSalvageEssence extends LevelRequirement {

    public LevelRequirementSalvageEssence(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KITPVP_SALVAGE_ESSENCE;
    }

    @Override
    public String getDescription() {
        // In this template, {x} sits where the amount of essence is shown.
        return "Salvage {x} Essence";
    }

}
