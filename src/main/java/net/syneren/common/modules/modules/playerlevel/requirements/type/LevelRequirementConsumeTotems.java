/*
 * Defines the level requirement for using Totems of Undying. It ties the CONSUME_TOTEM type to a
 * constant description, with no extra config or placeholders.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementConsumeTotems extends LevelRequirement {
    public LevelRequirementConsumeTotems(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.CONSUME_TOTEM;
    }

    /**
     * Constant template; this class supplies no value for {x}.
     */
    @Override
    public String getDescription() {
        return "Use {x} Totems of Undying";
    }
}
