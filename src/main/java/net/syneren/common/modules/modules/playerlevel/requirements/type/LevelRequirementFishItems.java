/*
 * Declares a fishing requirement of type FISH_ITEMS that only names its type and description, so
 * its checks and progress come from LevelRequirement.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementFishItems extends LevelRequirement {

    public LevelRequirementFishItems(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.FISH_ITEMS;
    }

    @Override
    public String getDescription() {
        // No placeholder for {x} is appended in this class.
        return "Fish {x} items and/or fish";
    }

}
