/*
 * Level requirement for upgrading items to Netherite. It supplies only the NETHER_UPGRADE type and
 * a description template. Configuration, progress and completion come from LevelRequirement.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementNetheriteUpgrade extends LevelRequirement {

    public LevelRequirementNetheriteUpgrade(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.NETHER_UPGRADE;
    }

    @Override
    public String getDescription() {
        // In this template, {x} sits where the number of items to upgrade is shown.
        return "Upgrade {x} items to Netherite items";
    }

}
