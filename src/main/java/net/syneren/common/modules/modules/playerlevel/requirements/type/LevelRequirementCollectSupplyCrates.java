/*
 * Defines the level requirement for collecting Supply Crates. It links the COLLECT_SUPPLY type to
 * a fixed description and adds no config keys or placeholders.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementCollectSupplyCrates extends LevelRequirement {

    public LevelRequirementCollectSupplyCrates(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.COLLECT_SUPPLY;
    }

    /**
     * The {x} token stays in the template; this class fills in nothing for it.
     */
    @Override
    public String getDescription() {
        return "Collect {x} Supply Crates";
    }
}
