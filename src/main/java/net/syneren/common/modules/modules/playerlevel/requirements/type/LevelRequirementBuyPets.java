/*
 * Defines a requirement to buy a target number of pets. It is counted under PETS_BUY and has no
 * settings beyond the base amount.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementBuyPets extends LevelRequirement {

    public LevelRequirementBuyPets(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.PETS_BUY;
    }

    @Override
    public String getDescription() {
        // The vendor name is fixed text here, and {x} carries the required pet count.
        return "Buy {x} Pets from the ZooKeeper";
    }

}
