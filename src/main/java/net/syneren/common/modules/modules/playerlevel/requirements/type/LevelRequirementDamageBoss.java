/*
 * Defines the level requirement for dealing damage to bosses. It links the DAMAGE_BOSS type to a
 * fixed description and adds no config keys or placeholders.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementDamageBoss extends LevelRequirement {
    public LevelRequirementDamageBoss(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.DAMAGE_BOSS;
    }

    /**
     * The returned text keeps {x} as is; this class provides no value for it.
     */
    @Override
    public String getDescription() {
        return "Deal {x} damage to Bosses";
    }
}
