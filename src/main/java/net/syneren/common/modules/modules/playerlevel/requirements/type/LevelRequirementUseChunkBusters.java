/*
 * Defines the requirement that counts chunk buster uses. It adds no config of its own, so loading
 * and placeholders come from LevelRequirement, and its text shows only the {x} count.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementUseChunkBusters extends LevelRequirement {
    public LevelRequirementUseChunkBusters(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.USE_CHUNKBUSTERS;
    }

    @Override
    public String getDescription() {
        return "Use {x} Chunk Busters";
    }
}
