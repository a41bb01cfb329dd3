/*
 * Defines the level requirement for enchanting items in general. It maps the ITEMS_ENCHANT type to
 * a constant description, with no extra config or placeholders.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementEnchantItem extends LevelRequirement {
    public LevelRequirementEnchantItem(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.ITEMS_ENCHANT;
    }

    /**
     * Constant template; this class supplies no value for {x}.
     */
    @Override
    public String getDescription() {
        return "Enchant {x} items";
    }
}
