/*
 * Defines the level requirement for applying custom enchants to items. It maps the
 * ITEMS_CUSTOM_ENCHANT type to a constant description, with no extra config or placeholders.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementCustomEnchantItem extends LevelRequirement {
    public LevelRequirementCustomEnchantItem(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.ITEMS_CUSTOM_ENCHANT;
    }

    /**
     * Constant template; the {x} token is not filled in by this class.
     */
    @Override
    public String getDescription() {
        return "Enchant {x} items with custom enchants";
    }
}
