/*
 * Defines the requirement that counts items traded with villagers. It keeps no settings beyond
 * LevelRequirement, reports the VILLAGER_TRADE type, and its text uses only {x}, the count to
 * reach.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementVillagerTrade extends LevelRequirement {
    public LevelRequirementVillagerTrade(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.VILLAGER_TRADE;
    }

    @Override
    public String getDescription() {
        return "Trade {x} items with villagers";
    }
}
