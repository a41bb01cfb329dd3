/*
 * Defines a requirement to brew a target number of potions. It is counted under BREW_POTION and
 * has no settings beyond the base amount.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementBrewPotion extends LevelRequirement {

    public LevelRequirementBrewPotion(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.BREW_POTION;
    }

    @Override
    public String getDescription() {
        // Only {x} appears here, because no placeholder override supplies a {z} value.
        return "Brew {x} Potions";
    }

}
